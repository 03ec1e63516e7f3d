package app.model;

import java.util.ArrayList;

/** Suspend lambda that fetches the app version, catalogue, library, plans or a web session, chosen by mode. */
public final class RemoteFetch extends coroutineimpl.LambdaBase implements functions.SuspendFunction {
    /**
     * Modes 0 to 3 fetch the app version, catalogue, library and plans. Any other value runs the
     * web-session request.
     */
    public final int mode;
    public RemoteFetch(int mode, continuation.Continuation continuation) {
        super(continuation);
        this.mode = mode;
    }
    @Override
    public java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        int mode = this.mode;
        coroutines.CoroutineScope coroutineScope = (coroutines.CoroutineScope) p1;
        continuation.Continuation cont = (continuation.Continuation) p2;
        switch (mode) {
            case 0:
                // Each call runs a new instance with the same mode, so no state carries over
                // between runs. The decoded response is returned.
                return new RemoteFetch(0, cont).invokeSuspend(corelib.Unit.INSTANCE);

            case 1:
                return new RemoteFetch(1, cont).invokeSuspend(corelib.Unit.INSTANCE);

            case 2:
                return new RemoteFetch(2, cont).invokeSuspend(corelib.Unit.INSTANCE);

            case 3:
                return new RemoteFetch(3, cont).invokeSuspend(corelib.Unit.INSTANCE);

            default:
                return new RemoteFetch(4, cont).invokeSuspend(corelib.Unit.INSTANCE);
        }
    }
    @Override
    public continuation.Continuation create(continuation.Continuation p0, java.lang.Object p1) {
        switch (mode) {
            case 0:
                return new RemoteFetch(0, p0);

            case 1:
                return new RemoteFetch(1, p0);

            case 2:
                return new RemoteFetch(2, p0);

            case 3:
                return new RemoteFetch(3, p0);

            default:
                return new RemoteFetch(4, p0);
        }
    }
    @Override
    public java.lang.Object invokeSuspend(java.lang.Object obj) {
        switch (mode) {
            case 0:
                corelib.ErrorLogger.throwOnFailure(obj);
                AuthSession session = AuthSession.INSTANCE;
                // The app version request is built with a plain RequestBuilder, not with
                // newAuthorizedRequest like the other modes.
                request.RequestBuilder builder = new request.RequestBuilder();
                String base = AuthSession.baseUrl;
                // In every mode, an unset AuthSession.baseUrl throws an uninitialized-property
                // error before any request is sent.
                if (base == null) {
                    intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                    throw null;
                }
                builder.url(base.concat("/app-version"));
                String json = AuthSession.executeRequest(builder.build());
                // If the body does not match the serializer, decodeFromString throws out of this
                // call.
                return AuthSession.json.decodeFromString((serialization.KSerializer) AppVersion.Companion.serializer(), json);

            case 1:
                corelib.ErrorLogger.throwOnFailure(obj);
                String baseUrl = AuthSession.baseUrl;
                if (baseUrl == null) {
                    intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                    throw null;
                }
                request.RequestBuilder builder2 = AuthSession.newAuthorizedRequest(baseUrl.concat("/catalogue"));
                String response = AuthSession.executeRequest(builder2.build());
                return AuthSession.json.decodeFromString((serialization.KSerializer) CatalogueResponse.Companion.serializer(), response);

            case 2:
                corelib.ErrorLogger.throwOnFailure(obj);
                String base2 = AuthSession.baseUrl;
                if (base2 == null) {
                    intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                    throw null;
                }
                request.RequestBuilder builder3 = AuthSession.newAuthorizedRequest(base2.concat("/library"));
                String response2 = AuthSession.executeRequest(builder3.build());
                return AuthSession.json.decodeFromString((serialization.KSerializer) LibraryResponse.Companion.serializer(), response2);

            case 3:
                corelib.ErrorLogger.throwOnFailure(obj);
                String base3 = AuthSession.baseUrl;
                if (base3 == null) {
                    intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                    throw null;
                }
                request.RequestBuilder builder4 = AuthSession.newAuthorizedRequest(base3.concat("/plans"));
                String response3 = AuthSession.executeRequest(builder4.build());
                return AuthSession.json.decodeFromString((serialization.KSerializer) PlansResponse.Companion.serializer(), response3);

            default:
                corelib.ErrorLogger.throwOnFailure(obj);
                ArrayList names = new ArrayList();
                ArrayList values = new ArrayList();
                // The POST body carries one form pair, page=orders.
                names.add(http.FormEncoder.canonicalize("page", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                values.add(http.FormEncoder.canonicalize("orders", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                http.FormBody body = new http.FormBody(names, values);
                String base4 = AuthSession.baseUrl;
                if (base4 == null) {
                    intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                    throw null;
                }
                request.RequestBuilder builder5 = AuthSession.newAuthorizedRequest(base4.concat("/web-session"));
                builder5.method("POST", body);
                String resp = AuthSession.executeRequest(builder5.build());
                // The response must include url. expires_in defaults to 600 when absent.
                return AuthSession.json.decodeFromString((serialization.KSerializer) WebSession.Companion.serializer(), resp);
        }
    }
}
