/*
 * Returns the singleton OrderQuoteSerializer so kotlinx.serialization can encode and decode
 * OrderQuote data.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.OrderQuoteSerializer;

public final class OrderQuote$Companion {
    public final KSerializer serializer() {
        return OrderQuoteSerializer.INSTANCE;
    }
}
