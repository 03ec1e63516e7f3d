package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Serializer for Plan with 10 elements, indices 0 to 9. The descriptor order, the decode switch,
 * the array from b() and the write order in c() must stay aligned.
 */
public final class PlanSerializer implements i8.w_2 {
    public static final PlanSerializer INSTANCE = new PlanSerializer();
    public static final i8.q0_2 descriptor;

    // Serialized field names in element order; only "product_id" is required.
    static {
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.Plan", INSTANCE, 10);
        desc.l("product_id", false);
        desc.l("name", true);
        desc.l("description", true);
        desc.l("days", true);
        desc.l("price", true);
        desc.l("currency", true);
        desc.l("price_text", true);
        desc.l("regular_price", true);
        desc.l("on_sale", true);
        desc.l("play_product_id", true);
        descriptor = desc;
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
        // One bit per element index, set when that element was read.
        int bits = 0;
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
            int index = input.E(desc);
            switch (index) {
                case -1:
                    reading = 0;
                    continue;
                case 0: productId = input.D(0, desc); bits |= 1; continue;
                case 1: name = input.b(1, desc); bits |= 2; continue;
                case 2: description = input.b(2, desc); bits |= 4; continue;
                case 3: days = input.D(3, desc); bits |= 8; continue;
                case 4: price = (Double) input.j(desc, 4, i8.q_2.a, price); bits |= 16; continue;
                case 5: currency = input.b(5, desc); bits |= 32; continue;
                case 6: priceText = (String) input.j(desc, 6, i8.a1_2.a, priceText); bits |= 64; continue;
                case 7: regularPrice = input.A(7, desc); bits |= 128; continue;
                case 8: onSale = input.e(8, desc); bits |= 256; continue;
                case 9: playProductId = input.b(9, desc); bits |= 512; continue;
                default:
                    throw new e8.e(index);
            }
        }
        input.x(desc);
        return new Plan(bits, productId, name, description, days, price, currency, priceText, regularPrice, onSale, playProductId);
    }

    @Override
    public final e8.a_2[] b() {
        i8.a1_2 str = i8.a1_2.a;
        i8.q_2 dbl = i8.q_2.a;
        return new e8.a_2[]{
                i8.b0_2.a,
                str,
                str,
                i8.b0_2.a,
                u5.b_2.y(dbl),
                str,
                u5.b_2.y(str),
                dbl,
                i8.f_2.a,
                str
        };
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
        Plan plan = (Plan) value;
        Intrinsics.checkNotNullParameter(plan, "value");
        i8.q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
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
        output.m(desc, 0, productId);
        // Optional fields are skipped while they hold their default value.
        if (output.w(desc) || !Intrinsics.areEqual(name, "")) {
            output.u(desc, 1, name);
        }
        if (output.w(desc) || !Intrinsics.areEqual(description, "")) {
            output.u(desc, 2, description);
        }
        if (output.w(desc) || days != 0) {
            output.m(desc, 3, days);
        }
        if (output.w(desc) || price != null) {
            output.p(desc, 4, i8.q_2.a, price);
        }
        // currency is compared with "INR", so an empty currency is written.
        if (output.w(desc) || !Intrinsics.areEqual(currency, "INR")) {
            output.u(desc, 5, currency);
        }
        if (output.w(desc) || priceText != null) {
            output.p(desc, 6, i8.a1_2.a, priceText);
        }
        // Double.compare makes -0.0 and NaN count as non-default, so they are written.
        if (output.w(desc) || Double.compare(regularPrice, 0.0d) != 0) {
            output.g(desc, 7, regularPrice);
        }
        if (output.w(desc) || onSale) {
            output.c(desc, 8, onSale);
        }
        if (output.w(desc) || !Intrinsics.areEqual(playProductId, "")) {
            output.u(desc, 9, playProductId);
        }
        output.v(desc);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }
}
