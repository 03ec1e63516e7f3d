/*
 * Converts OrderQuote to and from kotlinx.serialization formats through one shared descriptor with
 * sixteen named elements. Element index i ties together places that must stay in step: the
 * addElement order, the childSerializers array, the decode case and its bit 1 << i, and the
 * matching default in OrderQuote's constructor. Decoding collects values in whatever order the
 * format reports them, then hands the mask to OrderQuote, which applies defaults and rejects a
 * missing order_id. Encoding always writes order_id and writes the other fields only when they
 * differ from those defaults or the format asks for defaults.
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
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;


public final class OrderQuoteSerializer implements GeneratedSerializer {
    /**
     * Declared before the static block, so it is already set when the block passes it to the
     * descriptor; moving this line below the block would hand the descriptor a null serializer.
     */
    public static final OrderQuoteSerializer INSTANCE = new OrderQuoteSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The element count 16 must equal the number of addElement calls below.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.OrderQuote", INSTANCE, 16);
        // The second argument marks an element optional; order_id is the only required one,
        // matching the missing-field check in OrderQuote.
        desc.addElement("order_id", false);
        desc.addElement("currency", true);
        desc.addElement("subtotal", true);
        desc.addElement("subtotal_text", true);
        desc.addElement("discount", true);
        desc.addElement("discount_text", true);
        desc.addElement("total", true);
        desc.addElement("total_text", true);
        desc.addElement("coupon", true);
        desc.addElement("coupon_error", true);
        desc.addElement("free", true);
        desc.addElement("paid", true);
        desc.addElement("key_id", true);
        desc.addElement("razorpay_order_id", true);
        desc.addElement("amount", true);
        desc.addElement("play_product_id", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Position i in this array is the serializer for element i, so its int, string, double and
        // boolean entries line up with the decode*Element calls in deserialize.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
        return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, doubleSerializer, stringSerializer, doubleSerializer, stringSerializer, doubleSerializer, stringSerializer, stringSerializer, stringSerializer, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, stringSerializer, stringSerializer, IntSerializer.INSTANCE, stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // Throws at once on a null decoder instead of failing inside beginStructure.
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        // These starting values are only placeholders: OrderQuote ignores each one whose bit stays
        // clear in seen and uses its own default instead.
        String currency = null;
        double subtotal = 0.0;
        double discount = 0.0;
        double total = 0.0;
        String subtotalText = null;
        String discountText = null;
        String coupon = null;
        String couponError = null;
        String totalText = null;
        String razorpayOrderId = null;
        String playProductId = null;
        String keyId = null;
        int amount = 0;
        boolean free = false;
        boolean paid = false;
        boolean reading = true;
        // bit mask of the fields read from the input
        int seen = 0;
        int orderId = 0;
        while (reading) {
            // The format picks the order of elements; if the same index comes back twice, the
            // later value overwrites the earlier one and the bit, already set, stays set.
            int index = input.decodeElementIndex(desc);
            switch (index) {
                // -1 ends the loop. Any index outside 0..15 throws UnknownFieldException, so an unexpected field
                // stops decoding.
                case CompositeDecoder.DECODE_DONE:
                    reading = false;
                    break;
                case 0:
                    orderId = input.decodeIntElement(desc, 0);
                    // Bit values are 1 << index, so element 0 sets 1 and element 15 sets 32768; an
                    // input with all sixteen fields yields seen = 65535.
                    seen |= 1;
                    break;
                case 1:
                    currency = input.decodeStringElement(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    subtotal = input.decodeDoubleElement(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    subtotalText = input.decodeStringElement(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    discount = input.decodeDoubleElement(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    discountText = input.decodeStringElement(desc, 5);
                    seen |= 32;
                    break;
                case 6:
                    total = input.decodeDoubleElement(desc, 6);
                    seen |= 64;
                    break;
                case 7:
                    totalText = input.decodeStringElement(desc, 7);
                    seen |= 128;
                    break;
                case 8:
                    coupon = input.decodeStringElement(desc, 8);
                    seen |= 256;
                    break;
                case 9:
                    couponError = input.decodeStringElement(desc, 9);
                    seen |= 512;
                    break;
                case 10:
                    free = input.decodeBooleanElement(desc, 10);
                    seen |= 1024;
                    break;
                case 11:
                    paid = input.decodeBooleanElement(desc, 11);
                    seen |= 2048;
                    break;
                case 12:
                    keyId = input.decodeStringElement(desc, 12);
                    seen |= 4096;
                    break;
                case 13:
                    razorpayOrderId = input.decodeStringElement(desc, 13);
                    seen |= 8192;
                    break;
                case 14:
                    amount = input.decodeIntElement(desc, 14);
                    seen |= 16384;
                    break;
                case 15:
                    playProductId = input.decodeStringElement(desc, 15);
                    seen |= 32768;
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // Closes the structure opened by beginStructure; the object is built only after the loop
        // has reached DECODE_DONE.
        input.endStructure(desc);
        // For an input holding only currency, seen is 2, bit 1 is clear and the constructor throws
        // MissingFieldException.
        return new OrderQuote(seen, orderId, currency, subtotal, subtotalText, discount, discountText, total, totalText, coupon, couponError, free, paid, keyId, razorpayOrderId, amount, playProductId);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // A non-null argument that is not an OrderQuote fails here with ClassCastException before
        // anything is written.
        OrderQuote value = (OrderQuote) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // order_id is written unconditionally because it has no default to fall back on when read.
        output.encodeIntElement(desc, 0, value.orderId);
        // Each later field is skipped when it equals the default OrderQuote gives a missing field,
        // unless output.shouldEncodeElementDefault(desc, 1) is true. A skipped field therefore decodes back to the same value.
        // Changing a default here without changing it in OrderQuote breaks that round trip.
        if (output.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(value.currency, "INR")) {
            output.encodeStringElement(desc, 1, value.currency);
        }
        // Double.compare treats -0.0 as different from 0.0, so a subtotal of -0.0 is still written
        // and reads back as -0.0; NaN is written as well.
        if (output.shouldEncodeElementDefault(desc, 2) || Double.compare(value.subtotal, 0.0d) != 0) {
            output.encodeDoubleElement(desc, 2, value.subtotal);
        }
        if (output.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(value.subtotalText, "")) {
            output.encodeStringElement(desc, 3, value.subtotalText);
        }
        if (output.shouldEncodeElementDefault(desc, 4) || Double.compare(value.discount, 0.0d) != 0) {
            output.encodeDoubleElement(desc, 4, value.discount);
        }
        if (output.shouldEncodeElementDefault(desc, 5) || !Intrinsics.areEqual(value.discountText, "")) {
            output.encodeStringElement(desc, 5, value.discountText);
        }
        if (output.shouldEncodeElementDefault(desc, 6) || Double.compare(value.total, 0.0d) != 0) {
            output.encodeDoubleElement(desc, 6, value.total);
        }
        if (output.shouldEncodeElementDefault(desc, 7) || !Intrinsics.areEqual(value.totalText, "")) {
            output.encodeStringElement(desc, 7, value.totalText);
        }
        if (output.shouldEncodeElementDefault(desc, 8) || !Intrinsics.areEqual(value.coupon, "")) {
            output.encodeStringElement(desc, 8, value.coupon);
        }
        if (output.shouldEncodeElementDefault(desc, 9) || !Intrinsics.areEqual(value.couponError, "")) {
            output.encodeStringElement(desc, 9, value.couponError);
        }
        // For the two booleans only true counts as non-default, so false is left out unless
        // defaults are requested.
        if (output.shouldEncodeElementDefault(desc, 10) || value.free) {
            output.encodeBooleanElement(desc, 10, value.free);
        }
        if (output.shouldEncodeElementDefault(desc, 11) || value.paid) {
            output.encodeBooleanElement(desc, 11, value.paid);
        }
        if (output.shouldEncodeElementDefault(desc, 12) || !Intrinsics.areEqual(value.keyId, "")) {
            output.encodeStringElement(desc, 12, value.keyId);
        }
        if (output.shouldEncodeElementDefault(desc, 13) || !Intrinsics.areEqual(value.razorpayOrderId, "")) {
            output.encodeStringElement(desc, 13, value.razorpayOrderId);
        }
        // amount is skipped only at exactly 0; negative values are written.
        if (output.shouldEncodeElementDefault(desc, 14) || value.amount != 0) {
            output.encodeIntElement(desc, 14, value.amount);
        }
        if (output.shouldEncodeElementDefault(desc, 15) || !Intrinsics.areEqual(value.playProductId, "")) {
            output.encodeStringElement(desc, 15, value.playProductId);
        }
        // Comes after every encode call, since it closes the structure begun above.
        output.endStructure(desc);
    }
}
