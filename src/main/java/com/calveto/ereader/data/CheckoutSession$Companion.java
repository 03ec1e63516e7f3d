package com.calveto.ereader.data;

import e8.a_2;

import app.model.CheckoutSessionSerializer;

public final class CheckoutSession$Companion {
    /**
     * Returns the shared CheckoutSessionSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return CheckoutSessionSerializer.INSTANCE;
    }
}
