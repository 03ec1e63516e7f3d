package app.model;

import java.util.ArrayList;
import m7.Intrinsics;
import z6.Unit;

/**
 * One class for two requests, chosen by mode. Mode 0 signs in with an id token, and any other
 * value starts registration for an e-mail address. argument holds the token or the address.
 */
public final class AuthRequest extends e7.i implements l7.p_2 {

    public final int mode;
    public final String argument;

    public AuthRequest(int mode, c7.d_2 completion, String arg) {
        super(completion);
        this.mode = mode;
        this.argument = arg;
    }

    @Override
    public final Object c(Object scope, Object completion) {
        switch (mode) {
            case 0:
                // Both branches are the same. mode only matters in f().
                return ((AuthRequest) e((c7.d_2) completion, (w7.t_2) scope)).f(Unit.INSTANCE);
            default:
                return ((AuthRequest) e((c7.d_2) completion, (w7.t_2) scope)).f(Unit.INSTANCE);
        }
    }

    @Override
    public final c7.d_2 e(c7.d_2 completion, Object value) {
        switch (mode) {
            case 0:
                return new AuthRequest(0, completion, argument);
            default:
                // Any non-zero mode becomes 1. f() tests only for 0, so the behaviour does not
                // change.
                return new AuthRequest(1, completion, argument);
        }
    }

    @Override
    public final Object f(Object result) {
        switch (this.mode) {
            case 0:
                {
                    // Sign in with a Google id token.
                    z6.a_2.d(result);
                    b1.c0_2 builder = new b1.c0_2(25);
                    builder.e("id_token", argument);
                    builder.e("device_id", DeviceInfo.getDeviceId());
                    builder.e("device_name", DeviceInfo.getDeviceName());
                    builder.e("platform", "android");
                    m8.FormBody build = builder.g();
                    j0.c_2 requestBuilder = new j0.c_2();
                    String base = AuthSession.baseUrl;
                    if (base == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("base");
                        throw null;
                    }
                    // baseUrl must be set first. This request uses a plain builder, not
                    // AuthSession.newAuthorizedRequest.
                    requestBuilder.y(base.concat("/auth/google"));
                    requestBuilder.t("POST", build);
                    String executeRequest = AuthSession.executeRequest(requestBuilder.i());
                    return AuthSession.json.a((e8.a_2) AuthResponse.Companion.serializer(), executeRequest);
                }
            default:
                {
                    // Start registration for the given e-mail address.
                    z6.a_2.d(result);
                    ArrayList names = new ArrayList();
                    ArrayList values = new ArrayList();
                    // The name and the value go through the same call with the same character list
                    // before the form is built from the two lists.
                    String encode = m8.b_2.b("email", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91);
                    names.add(encode);
                    String encoded = m8.b_2.b(argument, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91);
                    values.add(encoded);
                    // names and values are parallel lists, so the same index pairs a name with its
                    // value.
                    m8.FormBody form = new m8.FormBody(names, values);
                    j0.c_2 requestBuilder2 = new j0.c_2();
                    String base2 = AuthSession.baseUrl;
                    if (base2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("base");
                        throw null;
                    }
                    requestBuilder2.y(base2.concat("/register/start"));
                    requestBuilder2.t("POST", form);
                    String executed = AuthSession.executeRequest(requestBuilder2.i());
                    // The raw response text is returned. Unlike mode 0, it is not parsed.
                    return executed;
                }
        }
    }

}
