/*
 * Returns the singleton ReviewSavedSerializer so kotlinx.serialization can encode and decode
 * ReviewSaved data.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.ReviewSavedSerializer;

public final class ReviewSaved$Companion {
    public final KSerializer serializer() {
        return ReviewSavedSerializer.INSTANCE;
    }
}
