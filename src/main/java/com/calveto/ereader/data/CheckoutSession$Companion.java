/*
 * Returns the singleton CheckoutSessionSerializer that kotlinx.serialization uses to read and
 * write CheckoutSession values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.CheckoutSessionSerializer;

public final class CheckoutSession$Companion {
    public final KSerializer serializer() {
        return CheckoutSessionSerializer.INSTANCE;
    }
}
