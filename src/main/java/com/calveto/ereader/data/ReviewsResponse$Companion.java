/*
 * Returns the singleton ReviewsResponseSerializer that kotlinx.serialization uses to read and
 * write ReviewsResponse values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.ReviewsResponseSerializer;

public final class ReviewsResponse$Companion {
    public final KSerializer serializer() {
        return ReviewsResponseSerializer.INSTANCE;
    }
}
