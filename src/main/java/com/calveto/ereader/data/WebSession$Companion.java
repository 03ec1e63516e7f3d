/*
 * Returns the singleton WebSessionSerializer so kotlinx.serialization can encode and decode
 * WebSession data.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.WebSessionSerializer;

public final class WebSession$Companion {
    public final KSerializer serializer() {
        return WebSessionSerializer.INSTANCE;
    }
}
