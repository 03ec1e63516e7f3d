/*
 * Returns the singleton ChapterContentSerializer so kotlinx.serialization can encode and decode
 * ChapterContent data.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.ChapterContentSerializer;

public final class ChapterContent$Companion {
    public final KSerializer serializer() {
        return ChapterContentSerializer.INSTANCE;
    }
}
