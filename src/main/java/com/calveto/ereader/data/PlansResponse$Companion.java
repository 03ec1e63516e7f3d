package com.calveto.ereader.data;

import e8.a_2;

import app.model.PlansResponseSerializer;

public final class PlansResponse$Companion {
    /**
     * Returns the shared PlansResponseSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return PlansResponseSerializer.INSTANCE;
    }
}
