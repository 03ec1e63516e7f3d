/*
 * Hands kotlinx.serialization the one shared BookSerializer instance for Book values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.BookSerializer;

public final class Book$Companion {
    public final KSerializer serializer() {
        return BookSerializer.INSTANCE;
    }
}
