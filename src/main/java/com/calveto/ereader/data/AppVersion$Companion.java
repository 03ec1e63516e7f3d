package com.calveto.ereader.data;

import e8.a_2;

import app.model.AppVersionSerializer;

public final class AppVersion$Companion {
    /**
     * Returns the shared AppVersionSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return AppVersionSerializer.INSTANCE;
    }
}
