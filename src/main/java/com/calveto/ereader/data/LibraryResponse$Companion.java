/*
 * Returns the singleton LibraryResponseSerializer that kotlinx.serialization uses to read and
 * write LibraryResponse values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.LibraryResponseSerializer;

public final class LibraryResponse$Companion {
    public final KSerializer serializer() {
        return LibraryResponseSerializer.INSTANCE;
    }
}
