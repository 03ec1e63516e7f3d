package com.calveto.ereader.data;

import e8.a_2;

import app.model.PlayAccountIdSerializer;

public final class PlayAccountId$Companion {
    /**
     * Returns the shared PlayAccountIdSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return PlayAccountIdSerializer.INSTANCE;
    }
}
