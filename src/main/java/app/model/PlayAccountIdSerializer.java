package app.model;

/**
 * Reads and writes PlayAccountId as a single optional string element, account_id.
 */
public final class PlayAccountIdSerializer implements serialinternal.GeneratedSerializer {
    public static final PlayAccountIdSerializer INSTANCE = new PlayAccountIdSerializer();
    public static final serialinternal.PluginGeneratedSerialDescriptor descriptor;

    static {
        serialinternal.PluginGeneratedSerialDescriptor generated = new serialinternal.PluginGeneratedSerialDescriptor("com.calveto.ereader.data.PlayAccountId", INSTANCE, 1);
        // Optional: a missing key leaves bit 0 clear, and PlayAccountId supplies its default.
        generated.addElement("account_id", true);
        descriptor = generated;
    }

    @Override
    public final Object deserialize(decoding.Decoder decoder) {
        intrinsics.Intrinsics.checkNotNullParameter(decoder, "decoder");
        serialinternal.PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        decoding.CompositeDecoder input = decoder.beginStructure(serialDescriptor);

        String accountId = null;
        int bits = 0;
        boolean more = true;
        while (more) {
            // -1 ends the structure. Any index other than 0 throws UnknownFieldException.
            int field = input.decodeElementIndex(serialDescriptor);
            if (field == -1) {
                more = false;
            } else if (field == 0) {
                accountId = input.decodeStringElement(0, serialDescriptor);
                bits |= 1;
            } else {
                throw new serialization.UnknownFieldException(field);
            }
        }
        input.endStructure(serialDescriptor);
        return new PlayAccountId(bits, accountId);
    }

    @Override
    public final serialization.KSerializer[] childSerializers() {
        return new serialization.KSerializer[]{serialinternal.StringSerializer.INSTANCE};
    }

    @Override
    public final void serialize(encoding.Encoder encoder, Object o) {
        PlayAccountId value = (PlayAccountId) o;
        intrinsics.Intrinsics.checkNotNullParameter(value, "value");
        String accountId = value.accountId;
        serialinternal.PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        encoding.Encoder output = encoder.beginStructure(serialDescriptor);
        // An account id equal to the constructor's default is left out unless the encoder asks for
        // defaults, so a round trip gives an equal object.
        if (!output.shouldEncodeElementDefault(serialDescriptor) && intrinsics.Intrinsics.areEqual(accountId, "")) {
        } else {
            output.encodeStringElement(serialDescriptor, 0, accountId);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
