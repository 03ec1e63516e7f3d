package com.calveto.ereader.data;

import e8.a_2;

import app.model.PlanLimitsSerializer;

public final class PlanLimits$Companion {
    /**
     * Returns the shared PlanLimitsSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return PlanLimitsSerializer.INSTANCE;
    }
}
