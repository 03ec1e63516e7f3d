/*
 * Hands kotlinx.serialization the one shared BookmarkSerializer instance for Bookmark values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.BookmarkSerializer;

public final class Bookmark$Companion {
    public final KSerializer serializer() {
        return BookmarkSerializer.INSTANCE;
    }
}
