package app.model;

public final class WebSessionSerializer implements serialinternal.GeneratedSerializer {
    public static final WebSessionSerializer INSTANCE = new WebSessionSerializer();
    public static final serialinternal.PluginGeneratedSerialDescriptor descriptor;

    static {
        serialinternal.PluginGeneratedSerialDescriptor generated = new serialinternal.PluginGeneratedSerialDescriptor("com.calveto.ereader.data.WebSession", INSTANCE, 2);
        // false makes url required, and without it the WebSession constructor throws a
        // missing-field exception. expires_in is optional.
        generated.addElement("url", false);
        generated.addElement("expires_in", true);
        descriptor = generated;
    }

    @Override
    public final Object deserialize(decoding.Decoder decoder) {
        intrinsics.Intrinsics.checkNotNullParameter(decoder, "decoder");
        serialinternal.PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        decoding.CompositeDecoder input = decoder.beginStructure(serialDescriptor);

        String url = null;
        int expiresIn = 0;
        int bits = 0;
        boolean more = true;
        while (more) {
            int field = input.decodeElementIndex(serialDescriptor);
            if (field == -1) {
                more = false;
            } else if (field == 0) {
                url = input.decodeStringElement(0, serialDescriptor);
                bits |= 1;
            } else if (field == 1) {
                expiresIn = input.decodeIntElement(1, serialDescriptor);
                bits |= 2;
            } else {
                throw new serialization.UnknownFieldException(field);
            }
        }
        input.endStructure(serialDescriptor);
        // The argument order is mask, expiresIn, url, which differs from the element order.
        return new WebSession(bits, expiresIn, url);
    }

    @Override
    public final serialization.KSerializer[] childSerializers() {
        return new serialization.KSerializer[]{
                serialinternal.StringSerializer.INSTANCE,
                serialinternal.IntSerializer.INSTANCE
        };
    }

    @Override
    public final void serialize(encoding.Encoder encoder, Object o) {
        WebSession value = (WebSession) o;
        intrinsics.Intrinsics.checkNotNullParameter(value, "value");
        serialinternal.PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        encoding.Encoder output = encoder.beginStructure(serialDescriptor);
        String url = value.url;
        int expiresIn = value.expiresIn;

        // url is always written because it has no default.
        output.encodeStringElement(serialDescriptor, 0, url);
        // 600 must stay equal to the default in the WebSession constructor. Otherwise an omitted
        // value would read back differently.
        if (output.shouldEncodeElementDefault(serialDescriptor) || expiresIn != 600) {
            output.encodeIntElement(serialDescriptor, 1, expiresIn);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
