package com.calveto.ereader.data;

import e8.a_2;

import app.model.BookmarkListSerializer;

public final class BookmarkList$Companion {
    /**
     * Returns the shared BookmarkListSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return BookmarkListSerializer.INSTANCE;
    }
}
