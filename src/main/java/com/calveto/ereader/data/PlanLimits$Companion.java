/*
 * Returns the singleton PlanLimitsSerializer that kotlinx.serialization uses to read and write
 * PlanLimits values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.PlanLimitsSerializer;

public final class PlanLimits$Companion {
    public final KSerializer serializer() {
        return PlanLimitsSerializer.INSTANCE;
    }
}
