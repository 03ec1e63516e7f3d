package com.calveto.ereader.data;

import e8.a_2;

import app.model.CatalogueResponseSerializer;

public final class CatalogueResponse$Companion {
    /**
     * Returns the shared CatalogueResponseSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return CatalogueResponseSerializer.INSTANCE;
    }
}
