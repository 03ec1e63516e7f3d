package app.model;

import java.util.ArrayList;

/** Suspend lambda that logs in (mode 0) or registers a push token (mode 1). */
public final class LoginAndPushRegistration extends coroutineimpl.LambdaBase implements functions.SuspendFunction {
    public final int mode;
    /**
     * Holds the username in mode 0 and the push token in mode 1. passwordOrApp holds the password
     * or the app value.
     */
    public final String userOrToken;
    public final String passwordOrApp;

    public LoginAndPushRegistration(int mode, continuation.Continuation continuation, String str, String str2) {
        super(continuation);
        this.mode = mode;
        this.userOrToken = str;
        this.passwordOrApp = str2;
    }
    @Override
    public java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        int mode = this.mode;
        coroutines.CoroutineScope coroutineScope = (coroutines.CoroutineScope) p1;
        continuation.Continuation cont = (continuation.Continuation) p2;
        switch (mode) {
            case 0: {
                LoginAndPushRegistration lap = (LoginAndPushRegistration) create(cont, coroutineScope);
                corelib.Unit unit = corelib.Unit.INSTANCE;
                return lap.invokeSuspend(unit);
            }

            default: {
                LoginAndPushRegistration lap = (LoginAndPushRegistration) create(cont, coroutineScope);
                corelib.Unit unit = corelib.Unit.INSTANCE;
                return lap.invokeSuspend(unit);
            }
        }
    }
    @Override
    public continuation.Continuation create(continuation.Continuation p0, java.lang.Object p1) {
        switch (mode) {
            case 0:
                Object obj = this.passwordOrApp;
                String str = (String) obj;
                Object obj2 = this.userOrToken;
                String str2 = (String) obj2;
                // The argument order is mode, continuation, userOrToken, passwordOrApp, so the
                // copy keeps both strings in their places.
                return new LoginAndPushRegistration(0, p0, str2, str);

            default:
                Object obj3 = this.passwordOrApp;
                String str3 = (String) obj3;
                Object obj4 = this.userOrToken;
                String str4 = (String) obj4;
                return new LoginAndPushRegistration(1, p0, str4, str3);
        }
    }
    @Override
    public java.lang.Object invokeSuspend(java.lang.Object obj) {
        switch (mode) {
            case 0:
                corelib.ErrorLogger.throwOnFailure(obj);
                forms.FormBuilder form = new forms.FormBuilder(25);
                form.add("username", (String) userOrToken);
                form.add("password", (String) passwordOrApp);
                // Sends the device id from DeviceStore, the device name and the fixed platform
                // "android".
                form.add("device_id", DeviceStore.getOrCreateDeviceId());
                form.add("device_name", DeviceStore.getDeviceName());
                form.add("platform", "android");
                http.FormBody body = form.build();
                // Login is built with a plain RequestBuilder, not with newAuthorizedRequest.
                request.RequestBuilder builder = new request.RequestBuilder();
                String base = AuthSession.baseUrl;
                if (base == null) {
                    intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                    throw null;
                }
                builder.url(base.concat("/auth"));
                builder.method("POST", body);
                String responseBody = AuthSession.executeRequest(builder.build());
                // Returns the decoded AuthResponse. A body that does not match the serializer
                // throws.
                return AuthSession.json.decodeFromString((serialization.KSerializer) AuthResponse.Companion.serializer(), responseBody);

            default:
                corelib.ErrorLogger.throwOnFailure(obj);
                ArrayList names = new ArrayList();
                ArrayList values = new ArrayList();
                String pushTok = (String) userOrToken;
                // A null push token fails here. app gets no such check before it is encoded.
                intrinsics.Intrinsics.checkNotNullParameter(pushTok, "value");
                names.add(http.FormEncoder.canonicalize("push_token", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                values.add(http.FormEncoder.canonicalize(pushTok, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                String app = (String) passwordOrApp;
                names.add(http.FormEncoder.canonicalize("app", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                values.add(http.FormEncoder.canonicalize(app, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                http.FormBody body2 = new http.FormBody(names, values);
                String base2 = AuthSession.baseUrl;
                if (base2 == null) {
                    intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                    throw null;
                }
                request.RequestBuilder builder2 = AuthSession.newAuthorizedRequest(base2.concat("/push/register"));
                builder2.method("POST", body2);
                // Returns the raw response body string rather than a decoded object.
                return AuthSession.executeRequest(builder2.build());
        }
    }
}
