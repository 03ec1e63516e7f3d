package com.calveto.ereader.data;

import e8.a_2;

import app.model.BookmarkSerializer;

public final class Bookmark$Companion {
    /**
     * Returns the shared BookmarkSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return BookmarkSerializer.INSTANCE;
    }
}
