/*
 * Hands kotlinx.serialization the one shared ManifestSerializer instance for Manifest values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.ManifestSerializer;

public final class Manifest$Companion {
    public final KSerializer serializer() {
        return ManifestSerializer.INSTANCE;
    }
}
