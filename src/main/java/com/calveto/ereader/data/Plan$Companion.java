package com.calveto.ereader.data;

import e8.a_2;

import app.model.PlanSerializer;

public final class Plan$Companion {
    /**
     * Returns the shared PlanSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return PlanSerializer.INSTANCE;
    }
}
