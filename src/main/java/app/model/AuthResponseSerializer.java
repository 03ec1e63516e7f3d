package app.model;

/**
 * Reads and writes AuthResponse. Only "token" is registered with false, mirroring the
 * constructor's demand for bit 1.
 */
public final class AuthResponseSerializer implements i8.w_2 {
    public static final AuthResponseSerializer INSTANCE = new AuthResponseSerializer();
    public static final i8.q0_2 descriptor;

    static {
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.AuthResponse", INSTANCE, 7);
        desc.l("token", false);
        desc.l("expires_at", true);
        desc.l("refresh_token", true);
        desc.l("user_id", true);
        desc.l("email", true);
        desc.l("display_name", true);
        desc.l("subscribed", true);
        descriptor = desc;
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 composite = decoder.k(desc);
        // Placeholders only. Whatever is not seen is replaced by the constructor's defaults, and a
        // missing token stops construction.
        String token = null;
        String expires_at = null;
        String refresh_token = null;
        String email = null;
        String displayName = null;
        int userId = 0;
        boolean notDone = true;
        int seen = 0;
        boolean subscribed = false;
        while (notDone) {
            // Index k sets bit 1 << k. The loop stops at -1, and any index above 6 throws.
            int decodeElementIndex = composite.E(desc);
            switch (decodeElementIndex) {
                case -1:
                    notDone = false;
                    break;
                case 0:
                    token = composite.b(0, desc);
                    seen |= 1;
                    break;
                case 1:
                    expires_at = composite.b(1, desc);
                    seen |= 2;
                    break;
                case 2:
                    refresh_token = composite.b(2, desc);
                    seen |= 4;
                    break;
                case 3:
                    userId = composite.D(3, desc);
                    seen |= 8;
                    break;
                case 4:
                    email = composite.b(4, desc);
                    seen |= 16;
                    break;
                case 5:
                    displayName = composite.b(5, desc);
                    seen |= 32;
                    break;
                case 6:
                    subscribed = composite.e(6, desc);
                    seen |= 64;
                    break;
                default:
                    throw new e8.e(decodeElementIndex);
            }
        }
        composite.x(desc);
        return new AuthResponse(seen, token, expires_at, refresh_token, userId, email, displayName, subscribed);
    }

    @Override
    public final e8.a_2[] b() {
        // Order must follow descriptor indices: strings at 0, 1, 2, 4 and 5, userId at 3,
        // subscribed at 6.
        return new e8.a_2[]{i8.a1_2.a, i8.a1_2.a, i8.a1_2.a, i8.b0_2.a, i8.a1_2.a, i8.a1_2.a, i8.f_2.a};
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
        AuthResponse response = (AuthResponse) value;
        m7.i.e(response, "value");
        i8.q0_2 desc = descriptor;
        k8.p_2 composite = encoder.a(desc);
        // token has no default and is always written.
        composite.u(desc, 0, response.token);
        // Optional fields are written only when they differ from the constructor default or
        // composite.w(desc) holds. Keep both sets of defaults in step.
        if (composite.w(desc) || !m7.i.a(response.expiresAt, "")) {
            composite.u(desc, 1, response.expiresAt);
        }
        if (composite.w(desc) || !m7.i.a(response.refreshToken, "")) {
            composite.u(desc, 2, response.refreshToken);
        }
        if (composite.w(desc) || response.userId != 0) {
            composite.m(desc, 3, response.userId);
        }
        if (composite.w(desc) || !m7.i.a(response.email, "")) {
            composite.u(desc, 4, response.email);
        }
        if (composite.w(desc) || !m7.i.a(response.displayName, "")) {
            composite.u(desc, 5, response.displayName);
        }
        if (composite.w(desc) || response.subscribed) {
            composite.c(desc, 6, response.subscribed);
        }
        composite.v(desc);
    }
}
