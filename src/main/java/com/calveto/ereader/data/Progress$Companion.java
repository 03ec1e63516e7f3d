package com.calveto.ereader.data;

import e8.a_2;

import app.model.ProgressSerializer;

public final class Progress$Companion {
    /**
     * Returns the shared ProgressSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return ProgressSerializer.INSTANCE;
    }
}
