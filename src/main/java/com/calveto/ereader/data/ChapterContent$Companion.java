package com.calveto.ereader.data;

import e8.a_2;

import app.model.ChapterContentSerializer;

public final class ChapterContent$Companion {
    /**
     * Returns the shared ChapterContentSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return ChapterContentSerializer.INSTANCE;
    }
}
