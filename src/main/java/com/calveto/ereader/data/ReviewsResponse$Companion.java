package com.calveto.ereader.data;

import e8.a_2;

import app.model.ReviewsResponseSerializer;

public final class ReviewsResponse$Companion {
    /**
     * Returns the shared ReviewsResponseSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return ReviewsResponseSerializer.INSTANCE;
    }
}
