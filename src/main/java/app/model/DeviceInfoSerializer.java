/*
 * Converts DeviceInfo to and from kotlinx.serialization formats through a four-element descriptor.
 * deserialize reads elements in any order, records in a bit mask which ones arrived, and passes
 * both to DeviceInfo's masked constructor, which applies defaults and rejects a missing id.
 * serialize writes the id and, by default, only those strings that differ from "", so a round trip
 * rebuilds an equal object.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;


public final class DeviceInfoSerializer implements GeneratedSerializer {
    public static final DeviceInfoSerializer INSTANCE;
    /**
     * Element indices 0 to 3 map to id, name, platform and last_seen; the optional flags let
     * decoders accept input without the three strings while id stays required.
     */
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        DeviceInfoSerializer deviceInfoSerializer = new DeviceInfoSerializer();
        INSTANCE = deviceInfoSerializer;
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.DeviceInfo", deviceInfoSerializer, 4);
        desc.addElement("id", false);
        desc.addElement("name", true);
        desc.addElement("platform", true);
        // The wire name last_seen differs from the Java field lastSeen; the decoder maps index 3
        // back to that field.
        desc.addElement("last_seen", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Order must match the element indices in the descriptor: the int serializer for id, then
        // three string serializers.
        return new KSerializer[]{intSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        String name = null;
        String platform = null;
        String lastSeen = null;
        int id = 0;
        int mask = 0;
        boolean reading = true;
        while (reading) {
            // Yields the index of the next element present in the input, in whatever order the
            // input holds them, or DECODE_DONE when the structure ends; any index outside 0 to 3
            // aborts with UnknownFieldException.
            int index = input.decodeElementIndex(desc);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                throw new UnknownFieldException(index);
                            }
                            lastSeen = input.decodeStringElement(desc, 3);
                            mask |= 8;
                        } else {
                            platform = input.decodeStringElement(desc, 2);
                            mask |= 4;
                        }
                    } else {
                        name = input.decodeStringElement(desc, 1);
                        mask |= 2;
                    }
                } else {
                    id = input.decodeIntElement(desc, 0);
                    mask |= 1;
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(desc);
        // Fields never seen are still null or 0 here, and the mask tells the constructor which
        // ones to replace with defaults. Example: input holding only id and last_seen gives mask
        // 1|8 = 9, so name and platform become "".
        return new DeviceInfo(mask, id, name, platform, lastSeen);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        DeviceInfo deviceInfo = (DeviceInfo) value;
        // The cast runs before the null check, so a value of another type fails with
        // ClassCastException.
        Intrinsics.checkNotNullParameter(deviceInfo, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        int id = deviceInfo.id;
        String lastSeen = deviceInfo.lastSeen;
        String platform = deviceInfo.platform;
        String name = deviceInfo.name;
        // The id is always written. Each string is left out when it equals "", unless
        // output.shouldEncodeElementDefault(desc, 0) is true, which matches the "" defaults on decode.
        output.encodeIntElement(desc, 0, id);
        if (output.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(name, "")) {
            output.encodeStringElement(desc, 1, name);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(platform, "")) {
            output.encodeStringElement(desc, 2, platform);
        }
        if (output.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(lastSeen, "")) {
            output.encodeStringElement(desc, 3, lastSeen);
        }
        output.endStructure(desc);
    }
}
