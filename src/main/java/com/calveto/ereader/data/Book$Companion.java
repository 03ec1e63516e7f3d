package com.calveto.ereader.data;

import e8.a_2;

import app.model.BookSerializer;

public final class Book$Companion {
    /**
     * Returns the shared BookSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return BookSerializer.INSTANCE;
    }
}
