package com.calveto.ereader.data;

import e8.a_2;

import app.model.ChapterSerializer;

public final class Chapter$Companion {
    /**
     * Returns the shared ChapterSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return ChapterSerializer.INSTANCE;
    }
}
