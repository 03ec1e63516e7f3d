/*
 * Returns the singleton AuthResponseSerializer that kotlinx.serialization uses to read and write
 * AuthResponse values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.AuthResponseSerializer;

public final class AuthResponse$Companion {
    public final KSerializer serializer() {
        return AuthResponseSerializer.INSTANCE;
    }
}
