package com.calveto.ereader.data;

import e8.a_2;

import app.model.AuthResponseSerializer;

public final class AuthResponse$Companion {
    /**
     * Returns the shared AuthResponseSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return AuthResponseSerializer.INSTANCE;
    }
}
