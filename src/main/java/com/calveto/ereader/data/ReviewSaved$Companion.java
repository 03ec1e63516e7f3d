package com.calveto.ereader.data;

import e8.a_2;

import app.model.ReviewSavedSerializer;

public final class ReviewSaved$Companion {
    /**
     * Returns the shared ReviewSavedSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return ReviewSavedSerializer.INSTANCE;
    }
}
