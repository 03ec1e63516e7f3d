/*
 * Hands kotlinx.serialization the one shared ChapterSerializer instance for Chapter values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.ChapterSerializer;

public final class Chapter$Companion {
    public final KSerializer serializer() {
        return ChapterSerializer.INSTANCE;
    }
}
