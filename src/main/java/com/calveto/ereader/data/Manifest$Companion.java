package com.calveto.ereader.data;

import e8.a_2;

import app.model.ManifestSerializer;

public final class Manifest$Companion {
    /**
     * Returns the shared ManifestSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return ManifestSerializer.INSTANCE;
    }
}
