/*
 * Returns the singleton DeviceInfoSerializer so kotlinx.serialization can encode and decode
 * DeviceInfo data.
 */
package com.calveto.ereader.data;

import kotlinx.serialization.KSerializer;


import app.model.DeviceInfoSerializer;

public final class DeviceInfo$Companion {
    public final KSerializer serializer() {
        return DeviceInfoSerializer.INSTANCE;
    }
}
