package com.calveto.ereader.data;

import e8.a_2;

import app.model.OrderQuoteSerializer;

public final class OrderQuote$Companion {
    /**
     * Returns the shared OrderQuoteSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return OrderQuoteSerializer.INSTANCE;
    }
}
