package com.calveto.ereader.data;

import e8.a_2;

import app.model.LibraryResponseSerializer;

public final class LibraryResponse$Companion {
    /**
     * Returns the shared LibraryResponseSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return LibraryResponseSerializer.INSTANCE;
    }
}
