package app.model;

import m7.Intrinsics;
import z6.Unit;

/**
 * Sends e-mail, code, password, name and the device fields to /register/verify and parses the
 * reply as AuthResponse.
 */
public final class VerifyRegistration extends e7.i implements l7.p_2 {

    public final String email;
    public final String code;
    public final String password;
    public final String name;

    public VerifyRegistration(String email, String code, String password, String name, c7.d_2 completion) {
        super(completion);
        this.email = email;
        this.code = code;
        this.password = password;
        this.name = name;
    }

    @Override
    public final Object c(Object scope, Object completion) {
        return ((VerifyRegistration) e((c7.d_2) completion, (w7.t_2) scope)).f(Unit.INSTANCE);
    }

    @Override
    public final c7.d_2 e(c7.d_2 completion, Object value) {
        // Each call gets a new instance carrying all four strings.
        return new VerifyRegistration(email, code, password, name, completion);
    }

    @Override
    public final Object f(Object result) {
        z6.a_2.d(result);
        b1.c0_2 builder = new b1.c0_2(25);
        builder.e("email", email);
        builder.e("code", code);
        builder.e("password", password);
        builder.e("name", name);
        // These are the same device fields the id-token sign-in in AuthRequest sends.
        builder.e("device_id", DeviceInfo.getDeviceId());
        builder.e("device_name", DeviceInfo.getDeviceName());
        builder.e("platform", "android");
        m8.FormBody build = builder.g();
        j0.c_2 requestBuilder = new j0.c_2();
        String base = AuthSession.baseUrl;
        // baseUrl must be set before this runs. Otherwise an uninitialized-property exception is
        // thrown.
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        requestBuilder.y(base.concat("/register/verify"));
        requestBuilder.t("POST", build);
        String executeRequest = AuthSession.executeRequest(requestBuilder.i());
        return AuthSession.json.a((e8.a_2) AuthResponse.Companion.serializer(), executeRequest);
    }

}
