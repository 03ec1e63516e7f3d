package app.model;

import b1.FormBuilder;
import c7.Continuation;
import e7.SuspendLambda;
import j0.RequestBuilder;
import l7.Function2;
import m7.Intrinsics;
import w7.CoroutineScope;
import z6.Unit;

/**
 * Posts a support form made of subject, message, device and a fixed app version, through the
 * session's authorized request.
 */
public final class SendSupportRequest extends SuspendLambda implements Function2 {
    public final String subject;
    public final String message;
    public final String device;

    public SendSupportRequest(String subject, String message, String device, Continuation continuation) {
        super(continuation);
        this.subject = subject;
        this.message = message;
        this.device = device;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance with the same captured subject, message and device.
        return ((SendSupportRequest) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new SendSupportRequest(this.subject, this.message, this.device, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        z6.a_2.d(obj);
        FormBuilder FormBuilder = new FormBuilder(25);
        FormBuilder.e("subject", this.subject);
        FormBuilder.e("message", this.message);
        FormBuilder.e("device", this.device);
        // The version is a literal here and does not follow the build.
        FormBuilder.e("app_version", "2.28.2");
        m8.k_2 body = FormBuilder.g();
        String base = AuthSession.base;
        // AuthSession.base must be set before this runs. If it is not, this ends in a throw before
        // any request is built.
        if (base == null) {
            Intrinsics.j("base");
            throw null;
        }
        RequestBuilder request = AuthSession.newAuthorizedRequest(base.concat("/support"));
        request.t("POST", body);
        return AuthSession.executeRequest(request.i());
    }
}
