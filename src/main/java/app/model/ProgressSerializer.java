package app.model;

public final class ProgressSerializer implements i8.w_2 {

    public static final ProgressSerializer INSTANCE = new ProgressSerializer();

    public static final i8.q0_2 descriptor;

    @Override
    public final e8.a_2[] b() {
        // Element order: spine_index, then scroll_pct.
        return new e8.a_2[] {i8.b0_2.a, i8.v_2.a};
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
        Progress progress = (Progress) value;
        m7.Intrinsics.checkNotNullParameter(progress, "value");
        i8.q0_2 desc = descriptor;
        
        k8.p_2 output = encoder.a(desc);

        float scrollPct = progress.scrollPct;
        int spineIndex = progress.spineIndex;

        // Both elements are skipped at their defaults, so Progress(0, 0.0f) writes no element
        // unless output.w(desc) is true.
        if (output.w(desc) || spineIndex != 0) {
            output.m(desc, 0, spineIndex);
        }
        // Float.compare is not ==. It treats -0.0f as different from 0.0f, so -0.0f is written,
        // and NaN is written too.
        if (output.w(desc) || Float.compare(scrollPct, 0.0f) != 0) {
            // The float is written in two calls, the element index first and then the value,
            // unlike the int field.
            output.h(1, desc);
            output.i(scrollPct);
        }
        output.v(desc);
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.Intrinsics.checkNotNullParameter(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 cn = decoder.k(desc);
        float scrollPct = 0.0f;
        int reading = 1;
        int spineIndex = 0;
        // One bit per element that was present in the input.
        int mask = 0;
        while (reading != 0) {
            int elementIndex = cn.E(desc);
            if (elementIndex == -1) {
                reading = 0;
            } else {
                switch (elementIndex) {
                    case 0:
                        mask |= 1;
                        spineIndex = cn.D(0, desc);
                        break;
                    case 1:
                        mask |= 2;
                        scrollPct = cn.h(1, desc);
                        break;
                    default:
                        throw new e8.e(elementIndex);
                }
            }
        }
        cn.x(desc);
        return new Progress(mask, spineIndex, scrollPct);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    static {
        i8.q0_2 desc;
        // Neither element is required, so the Progress decoder constructor accepts any mask.
        descriptor = desc = new i8.q0_2("com.calveto.ereader.data.Progress", INSTANCE, 2);
        desc.l("spine_index", true);
        desc.l("scroll_pct", true);
    }
}
