/*
 * Returns the singleton PlansResponseSerializer so kotlinx.serialization can encode and decode
 * PlansResponse data.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.PlansResponseSerializer;

public final class PlansResponse$Companion {
    public final KSerializer serializer() {
        return PlansResponseSerializer.INSTANCE;
    }
}
