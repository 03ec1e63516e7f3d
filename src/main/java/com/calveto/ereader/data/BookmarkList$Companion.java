/*
 * Returns the singleton BookmarkListSerializer so kotlinx.serialization can encode and decode
 * BookmarkList data.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.BookmarkListSerializer;

public final class BookmarkList$Companion {
    public final KSerializer serializer() {
        return BookmarkListSerializer.INSTANCE;
    }
}
