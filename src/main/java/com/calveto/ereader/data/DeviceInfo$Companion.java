package com.calveto.ereader.data;

import e8.a_2;

import app.model.DeviceInfoSerializer;

public final class DeviceInfo$Companion {
    /**
     * Returns the shared DeviceInfoSerializer instance, the same object on each call.
     */
    public final a_2 serializer() {
        return DeviceInfoSerializer.INSTANCE;
    }
}
