package app.model;

import java.util.List;

/**
 * Reads and writes LibraryResponse by field index 0–5, in the order registered below. Every field
 * is optional.
 */
public final class LibraryResponseSerializer implements i8.w_2 {
    public static final LibraryResponseSerializer INSTANCE = new LibraryResponseSerializer();
    public static final i8.q0_2 descriptor;

    static {
        // The descriptor's field order must match the index cases in a, the array from b and the
        // writes in c.
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.LibraryResponse", INSTANCE, 6);
        desc.l("subscribed", true);
        desc.l("borrows_out", true);
        desc.l("borrow_limit", true);
        desc.l("borrows_30_days", true);
        desc.l("period_limit", true);
        desc.l("books", true);
        descriptor = desc;
    }

    /**
     * Each decoded field sets its bit in mask (1, 2, 4, 8, 0x10, 0x20), and the constructor
     * defaults every field whose bit is clear. For example, a body with only borrows_out and books
     * gives mask 2 | 0x20 = 0x22. An index outside 0–5 throws.
     */
    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
        z6.e[] serializers = LibraryResponse.childSerializers;
        int mask = 0;
        boolean subscribed = false;
        int borrowsOut = 0;
        int borrowLimit = 0;
        int borrows30Days = 0;
        int periodLimit = 0;
        List books = null;
        boolean reading = true;
        while (reading) {
            int index = input.E(desc);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    subscribed = input.e(0, desc);
                    mask |= 1;
                    break;
                case 1:
                    borrowsOut = input.D(1, desc);
                    mask |= 2;
                    break;
                case 2:
                    borrowLimit = input.D(2, desc);
                    mask |= 4;
                    break;
                case 3:
                    borrows30Days = input.D(3, desc);
                    mask |= 8;
                    break;
                case 4:
                    periodLimit = input.D(4, desc);
                    mask |= 0x10;
                    break;
                case 5:
                    // The previous books value is passed in, and the books serializer comes from
                    // LibraryResponse.childSerializers.
                    books = (List) input.l(desc, 5, (e8.a_2) serializers[5].getValue(), books);
                    mask |= 0x20;
                    break;
                default:
                    throw new e8.e(index);
            }
        }
        input.x(desc);
        return new LibraryResponse(mask, subscribed, borrowsOut, borrowLimit, borrows30Days, periodLimit, books);
    }

    @Override
    public final e8.a_2[] b() {
        z6.e[] serializers = LibraryResponse.childSerializers;
        Object[] result = new e8.a_2[6];
        result[0] = i8.f_2.a;
        i8.b0_2 intSerializer = i8.b0_2.a;
        result[1] = intSerializer;
        result[2] = intSerializer;
        result[3] = intSerializer;
        result[4] = intSerializer;
        result[5] = serializers[5].getValue();
        return (e8.a_2[]) result;
    }

    /**
     * A field is written only when it differs from its default (false, 0, a7.t_2.g) or
     * output.w(desc) is true. With all defaults and w false, the output is an empty object.
     */
    @Override
    public final void c(k8.p_2 encoder, Object value) {
        LibraryResponse libraryResponse = (LibraryResponse) value;
        m7.i.e(libraryResponse, "value");
        i8.q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        z6.e[] serializers = LibraryResponse.childSerializers;
        if (output.w(desc) || libraryResponse.subscribed) {
            output.c(desc, 0, libraryResponse.subscribed);
        }
        if (output.w(desc) || libraryResponse.borrowsOut != 0) {
            output.m(desc, 1, libraryResponse.borrowsOut);
        }
        if (output.w(desc) || libraryResponse.borrowLimit != 0) {
            output.m(desc, 2, libraryResponse.borrowLimit);
        }
        if (output.w(desc) || libraryResponse.borrows30Days != 0) {
            output.m(desc, 3, libraryResponse.borrows30Days);
        }
        if (output.w(desc) || libraryResponse.periodLimit != 0) {
            output.m(desc, 4, libraryResponse.periodLimit);
        }
        if (output.w(desc) || !m7.i.a(libraryResponse.books, a7.t_2.g)) {
            output.q(desc, 5, (e8.a_2) serializers[5].getValue(), libraryResponse.books);
        }
        output.v(desc);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }
}
