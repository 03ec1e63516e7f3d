/*
 * Returns the singleton PlayAccountIdSerializer that kotlinx.serialization uses to read and write
 * PlayAccountId values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.PlayAccountIdSerializer;

public final class PlayAccountId$Companion {
    public final KSerializer serializer() {
        return PlayAccountIdSerializer.INSTANCE;
    }
}
