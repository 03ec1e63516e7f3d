/*
 * Turns the ten-field AppVersion record to and from a structured format with
 * kotlinx.serialization, using snake_case key names. deserialize reads keys in whatever order the
 * decoder yields them and records each one seen as a bit in a mask. It then hands the values and
 * the mask to the AppVersion constructor. serialize writes a field only when it differs from its
 * default or the encoder asks for defaults. The shared static descriptor fixes the element
 * indices, and childSerializers, deserialize and serialize all keep to that index order.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class AppVersionSerializer implements GeneratedSerializer {
    /**
     * Static field initializers and static blocks run in text order, so this instance exists
     * before the block below builds the descriptor that takes it as its owner serializer; moved
     * below the block, the descriptor would receive null.
     */
    public static final AppVersionSerializer INSTANCE = new AppVersionSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The count 10 must match the number of addElement calls, and element i added here is
        // index i in deserialize, childSerializers and serialize.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.AppVersion", INSTANCE, 10);
        // The true flag marks each element optional, so a payload without this key still decodes
        // instead of failing on a missing field.
        desc.addElement("version_code", true);
        desc.addElement("version_name", true);
        desc.addElement("apk_url", true);
        desc.addElement("min_version_code", true);
        desc.addElement("notes", true);
        desc.addElement("play_min_version_code", true);
        desc.addElement("native_pay", true);
        desc.addElement("razorpay_key_id", true);
        desc.addElement("block_root", true);
        desc.addElement("block_vpn", true);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        // Every value starts at its type default; a field absent from the input keeps that value,
        // and its mask bit stays clear.
        boolean reading = true;
        String versionName = null;
        String apkUrl = null;
        String notes = null;
        String razorpayKeyId = null;
        int mask = 0;
        int versionCode = 0;
        int minVersionCode = 0;
        int playMinVersionCode = 0;
        boolean nativePay = false;
        boolean blockRoot = false;
        boolean blockVpn = false;
        while (reading) {
            // Yields the index of the next key present in the input, or DECODE_DONE once the
            // object has ended, which stops the loop.
            int index = input.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    reading = false;
                    break;
                case 0:
                    versionCode = input.decodeIntElement(desc, 0);
                    // Bit i marks element i as read; for example, an input holding only
                    // version_code and apk_url ends the loop with mask 1 | 4 = 5.
                    mask |= 1;
                    break;
                case 1:
                    versionName = input.decodeStringElement(desc, 1);
                    mask |= 2;
                    break;
                case 2:
                    apkUrl = input.decodeStringElement(desc, 2);
                    mask |= 4;
                    break;
                case 3:
                    minVersionCode = input.decodeIntElement(desc, 3);
                    mask |= 8;
                    break;
                case 4:
                    notes = input.decodeStringElement(desc, 4);
                    mask |= 16;
                    break;
                case 5:
                    playMinVersionCode = input.decodeIntElement(desc, 5);
                    mask |= 32;
                    break;
                case 6:
                    nativePay = input.decodeBooleanElement(desc, 6);
                    mask |= 64;
                    break;
                case 7:
                    razorpayKeyId = input.decodeStringElement(desc, 7);
                    mask |= 128;
                    break;
                case 8:
                    blockRoot = input.decodeBooleanElement(desc, 8);
                    mask |= 256;
                    break;
                case 9:
                    blockVpn = input.decodeBooleanElement(desc, 9);
                    mask |= 512;
                    break;
                default:
                    // Only indices 0 to 9 map to a field; anything else the decoder reports ends
                    // decoding with this exception.
                    throw new UnknownFieldException(index);
            }
        }
        // Closes the object in the decoder after the loop and before the value is built.
        input.endStructure(desc);
        // The mask goes first, followed by the ten fields in element order, so the constructor
        // learns both the values and which of them were present.
        return new AppVersion(mask, versionCode, versionName, apkUrl, minVersionCode, notes, playMinVersionCode, nativePay, razorpayKeyId, blockRoot, blockVpn);
    }

    @Override
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        // Entry i serves element i: ints at 0, 3 and 5, strings at 1, 2, 4 and 7, booleans at 6, 8
        // and 9.
        return new KSerializer[]{intSerializer, stringSerializer, stringSerializer, intSerializer, stringSerializer, intSerializer, booleanSerializer, stringSerializer, booleanSerializer, booleanSerializer};
    }

    /**
     * A field is skipped when it equals its default (0, "" or false) unless output.shouldEncodeElementDefault(desc, 0) is
     * true. Decoding then restores the same value through the mask.
     */
    @Override
    public final void serialize(Encoder encoder, Object value) {
        AppVersion appVersion = (AppVersion) value;
        Intrinsics.checkNotNullParameter(appVersion, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // For example, a versionCode of 0 is omitted unless the encoder asks for defaults, while a
        // versionCode of 3 is always written.
        if (output.shouldEncodeElementDefault(desc, 0) || appVersion.versionCode != 0) {
            output.encodeIntElement(desc, 0, appVersion.versionCode);
        }
        if (output.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(appVersion.versionName, "")) {
            output.encodeStringElement(desc, 1, appVersion.versionName);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(appVersion.apkUrl, "")) {
            output.encodeStringElement(desc, 2, appVersion.apkUrl);
        }
        if (output.shouldEncodeElementDefault(desc, 3) || appVersion.minVersionCode != 0) {
            output.encodeIntElement(desc, 3, appVersion.minVersionCode);
        }
        if (output.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(appVersion.notes, "")) {
            output.encodeStringElement(desc, 4, appVersion.notes);
        }
        if (output.shouldEncodeElementDefault(desc, 5) || appVersion.playMinVersionCode != 0) {
            output.encodeIntElement(desc, 5, appVersion.playMinVersionCode);
        }
        // Boolean fields are written only when true, since false is their default, or when the
        // encoder asks for defaults.
        if (output.shouldEncodeElementDefault(desc, 6) || appVersion.nativePay) {
            output.encodeBooleanElement(desc, 6, appVersion.nativePay);
        }
        if (output.shouldEncodeElementDefault(desc, 7) || !Intrinsics.areEqual(appVersion.razorpayKeyId, "")) {
            output.encodeStringElement(desc, 7, appVersion.razorpayKeyId);
        }
        if (output.shouldEncodeElementDefault(desc, 8) || appVersion.blockRoot) {
            output.encodeBooleanElement(desc, 8, appVersion.blockRoot);
        }
        if (output.shouldEncodeElementDefault(desc, 9) || appVersion.blockVpn) {
            output.encodeBooleanElement(desc, 9, appVersion.blockVpn);
        }
        // Closes the object once all ten checks have run.
        output.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        // The same static descriptor instance serves every call.
        return descriptor;
    }
}
