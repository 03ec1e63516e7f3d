package com.calveto.ereader.data;

import e8.a_2;

import app.model.WebSessionSerializer;

public final class WebSession$Companion {
    /**
     * Returns the shared WebSessionSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return WebSessionSerializer.INSTANCE;
    }
}
