/*
 * Hands kotlinx.serialization the one shared PlanSerializer instance for Plan values.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.PlanSerializer;

public final class Plan$Companion {
    public final KSerializer serializer() {
        return PlanSerializer.INSTANCE;
    }
}
