/*
 * Returns the shared CatalogueResponseSerializer instance, which kotlinx.serialization uses to
 * encode and decode CatalogueResponse values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.CatalogueResponseSerializer;

public final class CatalogueResponse$Companion {
    public final KSerializer serializer() {
        return CatalogueResponseSerializer.INSTANCE;
    }
}
