/*
 * Converts Plan objects to and from kotlinx.serialization formats through a 10-element descriptor
 * built once in the static block. deserialize reads elements in whatever order the decoder reports
 * them, keeping each in a local with a presence bit, then passes the mask and the values to the
 * Plan constructor. serialize always writes product_id and writes every other element only when it
 * differs from its comparison value or the encoder asks for defaults. The descriptor,
 * childSerializers, deserialize and serialize must keep the same index for each element.
 */
package app.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.Intrinsics;

public final class PlanSerializer implements GeneratedSerializer {
    /**
     * Declared before the static block so the descriptor is built with a non-null INSTANCE, since
     * static initializers run in textual order.
     */
    public static final PlanSerializer INSTANCE = new PlanSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    // Serialized field names in element order; only "product_id" is required.
    static {
        // The 10 must match the addElement calls; product_id gets index 0, and each following call
        // takes the next index, up to play_product_id at 9.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.Plan", INSTANCE, 10);
        desc.addElement("product_id", false);
        desc.addElement("name", true);
        desc.addElement("description", true);
        desc.addElement("days", true);
        desc.addElement("price", true);
        desc.addElement("currency", true);
        desc.addElement("price_text", true);
        desc.addElement("regular_price", true);
        desc.addElement("on_sale", true);
        desc.addElement("play_product_id", true);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        // One bit per element index, set when that element was read.
        int bits = 0;
        // Placeholders kept when an element is missing; its bit then stays clear, so a missing
        // element and one read as 0 or false differ only in bits.
        int productId = 0;
        int days = 0;
        boolean onSale = false;
        String name = null;
        String description = null;
        Double price = null;
        String currency = null;
        String priceText = null;
        String playProductId = null;
        double regularPrice = 0.0d;
        int reading = 1;
        while (reading != 0) {
            // Each case sets bit 1 << index; reading product_id, price and on_sale, for example,
            // gives 1 + 16 + 256 = 273.
            int index = input.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    reading = 0;
                    continue;
                case 0: productId = input.decodeIntElement(desc, 0); bits |= 1; continue;
                case 1: name = input.decodeStringElement(desc, 1); bits |= 2; continue;
                case 2: description = input.decodeStringElement(desc, 2); bits |= 4; continue;
                case 3: days = input.decodeIntElement(desc, 3); bits |= 8; continue;
                // price is decoded as nullable with the previous value passed in, so an explicit
                // null yields null and still sets bit 16.
                case 4: price = (Double) input.decodeNullableSerializableElement(desc, 4, DoubleSerializer.INSTANCE, price); bits |= 16; continue;
                case 5: currency = input.decodeStringElement(desc, 5); bits |= 32; continue;
                case 6: priceText = (String) input.decodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, priceText); bits |= 64; continue;
                case 7: regularPrice = input.decodeDoubleElement(desc, 7); bits |= 128; continue;
                case 8: onSale = input.decodeBooleanElement(desc, 8); bits |= 256; continue;
                case 9: playProductId = input.decodeStringElement(desc, 9); bits |= 512; continue;
                default:
                    // Any index with no element here, including any above 9, stops decoding with
                    // UnknownFieldException carrying that index.
                    throw new UnknownFieldException(index);
            }
        }
        input.endStructure(desc);
        // bits comes first and the values follow in element order; reading all ten elements gives
        // bits = 1023.
        return new Plan(bits, productId, name, description, days, price, currency, priceText, regularPrice, onSale, playProductId);
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        // Entries follow element index order; price at 4 and price_text at 6 are wrapped as
        // nullable to match their nullable decode and encode calls, while regular_price at 7 is a
        // plain double.
        return new KSerializer[]{
                IntSerializer.INSTANCE,
                stringSerializer,
                stringSerializer,
                IntSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(doubleSerializer),
                stringSerializer,
                BuiltinSerializersKt.getNullable(stringSerializer),
                doubleSerializer,
                BooleanSerializer.INSTANCE,
                stringSerializer
        };
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // A non-Plan value makes the cast throw, and a null passes the cast and is then rejected
        // by the check below.
        Plan plan = (Plan) value;
        Intrinsics.checkNotNullParameter(plan, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        int productId = plan.productId;
        String playProductId = plan.playProductId;
        boolean onSale = plan.onSale;
        double regularPrice = plan.regularPrice;
        String priceText = plan.priceText;
        String currency = plan.currency;
        Double price = plan.price;
        int days = plan.days;
        String description = plan.description;
        String name = plan.name;
        // product_id has no default check and is always written as element 0.
        output.encodeIntElement(desc, 0, productId);
        // Optional fields are skipped while they hold their default value.
        if (output.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(name, "")) {
            output.encodeStringElement(desc, 1, name);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(description, "")) {
            output.encodeStringElement(desc, 2, description);
        }
        if (output.shouldEncodeElementDefault(desc, 3) || days != 0) {
            output.encodeIntElement(desc, 3, days);
        }
        if (output.shouldEncodeElementDefault(desc, 4) || price != null) {
            // A null price is skipped unless defaults are requested; a price of 0.0 is non-null
            // and is written.
            output.encodeNullableSerializableElement(desc, 4, DoubleSerializer.INSTANCE, price);
        }
        if (output.shouldEncodeElementDefault(desc, 5) || !Intrinsics.areEqual(currency, "INR")) {
            // Only the exact string "INR" is skipped, so an empty currency is written.
            output.encodeStringElement(desc, 5, currency);
        }
        if (output.shouldEncodeElementDefault(desc, 6) || priceText != null) {
            output.encodeNullableSerializableElement(desc, 6, StringSerializer.INSTANCE, priceText);
        }
        if (output.shouldEncodeElementDefault(desc, 7) || Double.compare(regularPrice, 0.0d) != 0) {
            // Double.compare treats -0.0 as different from 0.0, so a regular price of -0.0 is
            // written.
            output.encodeDoubleElement(desc, 7, regularPrice);
        }
        if (output.shouldEncodeElementDefault(desc, 8) || onSale) {
            output.encodeBooleanElement(desc, 8, onSale);
        }
        if (output.shouldEncodeElementDefault(desc, 9) || !Intrinsics.areEqual(playProductId, "")) {
            output.encodeStringElement(desc, 9, playProductId);
        }
        // Elements come out in index order 0 to 9, whichever were skipped.
        output.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
