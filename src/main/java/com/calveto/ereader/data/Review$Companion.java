package com.calveto.ereader.data;

import e8.a_2;

import app.model.ReviewSerializer;

public final class Review$Companion {
    /**
     * Returns the shared ReviewSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return ReviewSerializer.INSTANCE;
    }
}
