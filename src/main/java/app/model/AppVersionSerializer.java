package app.model;

/**
 * Reads and writes AppVersion by field index 0–9, every field optional. Each decoded field sets
 * bit 1 << index in mask, from 1 up to 512.
 */
public final class AppVersionSerializer implements i8.w_2 {
    public static final AppVersionSerializer INSTANCE = new AppVersionSerializer();
    public static final i8.q0_2 descriptor;

    static {
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.AppVersion", INSTANCE, 10);
        desc.l("version_code", true);
        desc.l("version_name", true);
        desc.l("apk_url", true);
        desc.l("min_version_code", true);
        desc.l("notes", true);
        desc.l("play_min_version_code", true);
        desc.l("native_pay", true);
        desc.l("razorpay_key_id", true);
        desc.l("block_root", true);
        desc.l("block_vpn", true);
        descriptor = desc;
    }

    /**
     * For example, a body with only version_code and block_vpn gives mask 1 | 512 = 513. An index
     * outside 0–9 throws.
     */
    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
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
            int index = input.E(desc);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    versionCode = input.D(0, desc);
                    mask |= 1;
                    break;
                case 1:
                    versionName = input.b(1, desc);
                    mask |= 2;
                    break;
                case 2:
                    apkUrl = input.b(2, desc);
                    mask |= 4;
                    break;
                case 3:
                    minVersionCode = input.D(3, desc);
                    mask |= 8;
                    break;
                case 4:
                    notes = input.b(4, desc);
                    mask |= 16;
                    break;
                case 5:
                    playMinVersionCode = input.D(5, desc);
                    mask |= 32;
                    break;
                case 6:
                    nativePay = input.e(6, desc);
                    mask |= 64;
                    break;
                case 7:
                    razorpayKeyId = input.b(7, desc);
                    mask |= 128;
                    break;
                case 8:
                    blockRoot = input.e(8, desc);
                    mask |= 256;
                    break;
                case 9:
                    blockVpn = input.e(9, desc);
                    mask |= 512;
                    break;
                default:
                    throw new e8.e(index);
            }
        }
        input.x(desc);
        return new AppVersion(mask, versionCode, versionName, apkUrl, minVersionCode, notes, playMinVersionCode, nativePay, razorpayKeyId, blockRoot, blockVpn);
    }

    /**
     * The order must match the descriptor: int, string, string, int, string, int, boolean, string,
     * boolean, boolean.
     */
    @Override
    public final e8.a_2[] b() {
        i8.b0_2 intSerializer = i8.b0_2.a;
        i8.a1_2 stringSerializer = i8.a1_2.a;
        i8.f_2 booleanSerializer = i8.f_2.a;
        return new e8.a_2[]{intSerializer, stringSerializer, stringSerializer, intSerializer, stringSerializer, intSerializer, booleanSerializer, stringSerializer, booleanSerializer, booleanSerializer};
    }

    /**
     * A field is skipped when it equals its default (0, "" or false) unless output.w(desc) is
     * true. Decoding then restores the same value through the mask.
     */
    @Override
    public final void c(k8.p_2 encoder, Object value) {
        AppVersion appVersion = (AppVersion) value;
        m7.i.e(appVersion, "value");
        i8.q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        if (output.w(desc) || appVersion.versionCode != 0) {
            output.m(desc, 0, appVersion.versionCode);
        }
        if (output.w(desc) || !m7.i.a(appVersion.versionName, "")) {
            output.u(desc, 1, appVersion.versionName);
        }
        if (output.w(desc) || !m7.i.a(appVersion.apkUrl, "")) {
            output.u(desc, 2, appVersion.apkUrl);
        }
        if (output.w(desc) || appVersion.minVersionCode != 0) {
            output.m(desc, 3, appVersion.minVersionCode);
        }
        if (output.w(desc) || !m7.i.a(appVersion.notes, "")) {
            output.u(desc, 4, appVersion.notes);
        }
        if (output.w(desc) || appVersion.playMinVersionCode != 0) {
            output.m(desc, 5, appVersion.playMinVersionCode);
        }
        if (output.w(desc) || appVersion.nativePay) {
            output.c(desc, 6, appVersion.nativePay);
        }
        if (output.w(desc) || !m7.i.a(appVersion.razorpayKeyId, "")) {
            output.u(desc, 7, appVersion.razorpayKeyId);
        }
        if (output.w(desc) || appVersion.blockRoot) {
            output.c(desc, 8, appVersion.blockRoot);
        }
        if (output.w(desc) || appVersion.blockVpn) {
            output.c(desc, 9, appVersion.blockVpn);
        }
        output.v(desc);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }
}
