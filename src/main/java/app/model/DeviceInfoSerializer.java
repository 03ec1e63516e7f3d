package app.model;

import e8.KSerializer;
import e8.UnknownFieldException;
import g8.SerialDescriptor;
import h8.CompositeDecoder;
import h8.Decoder;
import i8.GeneratedSerializer;
import i8.IntSerializer;
import i8.PluginGeneratedSerialDescriptor;
import i8.StringSerializer;
import m7.Intrinsics;

/**
 * Reads and writes DeviceInfo as four fields. The single shared INSTANCE carries the descriptor
 * that both directions use.
 */
public final class DeviceInfoSerializer implements GeneratedSerializer {
    public static final DeviceInfoSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        DeviceInfoSerializer deviceInfoSerializer = new DeviceInfoSerializer();
        INSTANCE = deviceInfoSerializer;
        // Field order fixes the indices used below: 0 id, 1 name, 2 platform, 3 last_seen.
        // Reordering here breaks decode, encode and childSerializers together.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.DeviceInfo", deviceInfoSerializer, 4);
        desc.l("id", false);
        desc.l("name", true);
        desc.l("platform", true);
        desc.l("last_seen", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.a;
        StringSerializer stringSerializer = StringSerializer.a;
        // Holds one serializer per field, in the same order as the descriptor.
        return new KSerializer[]{intSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.e(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.k(desc);
        String name = null;
        String platform = null;
        String lastSeen = null;
        int id = 0;
        // Holds one bit per field that was read: 1 id, 2 name, 4 platform, 8 last_seen. For
        // example, input with only id and platform gives mask 5.
        int mask = 0;
        boolean reading = true;
        while (reading) {
            // An index of -1 ends the object. Any index outside 0..3 throws.
            int index = input.E(desc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                throw new UnknownFieldException(index);
                            }
                            lastSeen = input.b(3, desc);
                            mask |= 8;
                        } else {
                            platform = input.b(2, desc);
                            mask |= 4;
                        }
                    } else {
                        name = input.b(1, desc);
                        mask |= 2;
                    }
                } else {
                    id = input.D(0, desc);
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        input.x(desc);
        // The constructor turns fields missing from the mask into "" and fails when bit 1 is
        // absent.
        return new DeviceInfo(mask, id, name, platform, lastSeen);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(k8.p_2 encoder, Object value) {
        DeviceInfo deviceInfo = (DeviceInfo) value;
        Intrinsics.e(deviceInfo, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        int id = deviceInfo.id;
        String lastSeen = deviceInfo.lastSeen;
        String platform = deviceInfo.platform;
        String name = deviceInfo.name;
        // The id is always written. Each string is left out when it equals "", unless
        // output.w(desc) is true, which matches the "" defaults on decode.
        output.m(desc, 0, id);
        if (output.w(desc) || !Intrinsics.a(name, "")) {
            output.u(desc, 1, name);
        }
        if (output.w(desc) || !Intrinsics.a(platform, "")) {
            output.u(desc, 2, platform);
        }
        if (output.w(desc) || !Intrinsics.a(lastSeen, "")) {
            output.u(desc, 3, lastSeen);
        }
        output.v(desc);
    }
}
