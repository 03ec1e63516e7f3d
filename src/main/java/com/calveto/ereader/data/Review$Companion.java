/*
 * Hands kotlinx.serialization the one shared ReviewSerializer instance for Review values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.ReviewSerializer;

public final class Review$Companion {
    public final KSerializer serializer() {
        return ReviewSerializer.INSTANCE;
    }
}
