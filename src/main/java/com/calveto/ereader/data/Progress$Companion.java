/*
 * Hands kotlinx.serialization the one shared ProgressSerializer instance for Progress values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.ProgressSerializer;

public final class Progress$Companion {
    public final KSerializer serializer() {
        return ProgressSerializer.INSTANCE;
    }
}
