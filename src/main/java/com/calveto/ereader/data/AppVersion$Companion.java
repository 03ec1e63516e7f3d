/*
 * Returns the singleton AppVersionSerializer so kotlinx.serialization can encode and decode
 * AppVersion data.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.AppVersionSerializer;

public final class AppVersion$Companion {
    public final KSerializer serializer() {
        return AppVersionSerializer.INSTANCE;
    }
}
