/*
 * Talks to the book server over HTTP: each endpoint method builds a URL from baseUrl, sends the
 * request through executeRequest and decodes the JSON reply with the shared json instance. Calls
 * that need a signed-in user start from newAuthorizedRequest, which runs under a lock. It
 * refreshes the session when the stored expiry is unknown or under a minute away, then adds a
 * bearer token. Sign-in, registration, version and refresh calls use a bare builder instead.
 * saveAuth writes the tokens, expiry, name and e-mail into DeviceStore.prefs, and clears local
 * downloads when a different user signs in. baseUrl, DeviceStore.prefs and DeviceStore.appContext
 * must all be set before these methods run.
 */
package app.model;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import android.content.SharedPreferences;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** HTTP calls carrying the stored auth token, and storage of the session the server returns. */
public final class AuthSession {
    /**
     * Root of every endpoint URL: methods append paths such as "/catalogue" or "/book/12/progress"
     * to it. While it is null, each of them throws before sending anything.
     */
    public static String baseUrl;
    /**
     * Besides serving as the singleton, this object is the lock that newAuthorizedRequest holds
     * while it checks and refreshes the session.
     */
    public static final AuthSession INSTANCE = new AuthSession();
    /**
     * One shared instance decodes every response body in this class, including the refresh reply
     * inside newAuthorizedRequest.
     */
    public static final Json json = JsonKt.Json(Json.Default, builder -> {
        // Server responses: unknown keys and nulls for optional fields fall back to the defaults.
        builder.setIgnoreUnknownKeys(true);
        builder.setCoerceInputValues(true);
        return Unit.INSTANCE;
    });
    /**
     * A single client carries every call here, including the token refresh, so all of them share
     * its connection pool and timeouts.
     */
    public static final OkHttpClient client;

    static {
        // Client with 20 and 30 second timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Intrinsics.checkNotNullParameter(TimeUnit.SECONDS, "unit");
        // A connect step that takes over 20 seconds, or a read that waits over 30, fails with an
        // IOException, which executeRequest passes on to its caller unchanged.
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * Returns a builder holding the URL and, when a token is stored, an Authorization header;
     * callers add the method and body themselves. Any failure in the refresh step is dropped, so
     * the caller still gets a builder carrying whatever token was stored before.
     */
    public static final Request.Builder newAuthorizedRequest(String url) {
        // Holding the lock lets only one thread at a time check the expiry and refresh; a second
        // caller near expiry waits, then reads the expiry the first one stored through saveAuth.
        synchronized (INSTANCE) {
            SharedPreferences prefs = DeviceStore.prefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // With no refresh token stored, the refresh is skipped and the request goes out with
            // the current token, if there is one.
            String refreshToken = prefs.getString("refresh_token", null);
            if (refreshToken != null) {
                SharedPreferences prefs2 = DeviceStore.prefs;
                if (prefs2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // saveAuth stores 0 when the expiry text fails to parse, so such a session
                // refreshes before every authorized call; with an expiry of 1,000,000 ms, refresh
                // starts at 940,000 ms.
                long expiresAt = prefs2.getLong("token_expires_at", 0L);
                // Refresh when the expiry is unknown or less than a minute away.
                if (expiresAt == 0L || System.currentTimeMillis() >= expiresAt - 60000L) {
                    // The refresh token goes out as a single form field.
                    FormBody formBody = new FormBody.Builder().add("refresh_token", refreshToken).build();
                    Request.Builder refreshRequest = new Request.Builder();
                    String base = baseUrl;
                    if (base == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("base");
                        throw null;
                    }
                    // The refresh request is built with a bare builder rather than through this
                    // method, so it carries no bearer header and cannot call back into the
                    // refresh.
                    refreshRequest.url(base.concat("/auth/refresh"));
                    refreshRequest.method("POST", formBody);
                    Request request = refreshRequest.build();
                    Object result;
                    try {
                        Response response = client.newCall(request).execute();
                        try {
                            ResponseBody body = response.body();
                            String text;
                            if (body != null) {
                                text = body.string();
                            } else {
                                text = null;
                            }
                            if (text == null) {
                                text = "";
                            }
                            int code = response.code();
                            // Only a 2xx reply is decoded; any other status yields null, and the
                            // stored session stays as it was.
                            if (200 <= code && code < 300) {
                                result = (AuthResponse) json.decodeFromString((KSerializer) AuthResponse.Companion.serializer(), text);
                            } else {
                                result = null;
                            }
                        } catch (Throwable e) {
                            // The response is closed before rethrowing, so the connection is
                            // released even when reading the body or decoding fails.
                            response.close();
                            throw e;
                        }
                        response.close();
                    } catch (Throwable e) {
                        // Network, decode and close failures all end up here as a failure value,
                        // which the next line turns into null.
                        result = ResultKt.createFailure(e);
                    }
                    AuthResponse authResponse = (AuthResponse) (result instanceof Result.Failure ? null : result);
                    if (authResponse != null) {
                        // saveAuth runs before the header is added further down, so the outgoing
                        // request carries the new token.
                        saveAuth(authResponse);
                    }
                }
            }
        }
        // The builder is created outside the lock; the token read below sees whatever the refresh
        // step just stored.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        SharedPreferences prefs = DeviceStore.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String token = prefs.getString("token", null);
        if (token != null) {
            // With no token stored, no Authorization header is added and the request goes out
            // unsigned.
            builder.header("Authorization", "Bearer ".concat(token));
        }
        return builder;
    }

    /**
     * Sends the request and returns the body text for any status from 200 to 299, and records the
     * time of that success under "last_online". Any other status throws ApiException with the
     * status, raw body and a message; network and other failures pass through unchanged via
     * rethrow.
     */
    public static final String executeRequest(Request request) {
        try {
            Response response = client.newCall(request).execute();
            int code = response.code();
            String text;
            try {
                // The body is read before the status check, so error replies keep their text for
                // ApiException.body.
                ResponseBody body = response.body();
                if (body != null) {
                    text = body.string();
                } else {
                    text = null;
                }
                if (text == null) {
                    text = "";
                }
                if (!(200 <= code && code < 300)) {
                    Object parsed;
                    // The server's "message" field is used when the body parses as a JSON object
                    // and the message is not blank. Otherwise the text falls back to the
                    // generic one with the status code.
                    try {
                        // A 404 with the body {"message":"Not found"} gives ApiException("Not
                        // found", 404, body). A 500 with an HTML body fails to parse and gives
                        // "Something went wrong (500).". A JSON object without "message" makes
                        // optString return a blank value, which also falls back.
                        String message = new JSONObject(text).optString("message");
                        parsed = message;
                        Intrinsics.checkNotNull(parsed);
                        if (StringsKt.isBlank(message)) {
                            parsed = null;
                        }
                    } catch (Throwable e) {
                        parsed = ResultKt.createFailure(e);
                    }
                    String serverMessage = (String) (parsed instanceof Result.Failure ? null : parsed);
                    String errorMessage = serverMessage == null ? "Something went wrong (" + code + ")." : serverMessage;
                    throw new ApiException(errorMessage, code, text);
                }
                // Only successful replies update last_online; a failed call leaves the previous
                // time in place.
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences prefs = DeviceStore.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("last_online", currentTimeMillis);
                editor.apply();
            } catch (Throwable e) {
                // Every path closes the response, including the one where the ApiException above
                // is thrown.
                response.close();
                throw e;
            }
            response.close();
            return text;
        } catch (Throwable e) {
            // IOException, ApiException and anything else reach the caller as they are, with no
            // wrapping exception around them.
            throw rethrow(e);
        }
    }

    /**
     * Stores the session from a sign-in, registration or refresh reply, each value through its own
     * editor and apply call. A userId above 0 is first compared with the owner of the local
     * downloads. A userId of 0 or below skips that step, and only the session fields are stored.
     */
    public static void saveAuth(AuthResponse authResponse) {
        Intrinsics.checkNotNullParameter(authResponse, "auth");
        int userId = authResponse.userId;
        if (userId > 0) {
            Context context = DeviceStore.appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            // A stored value of 0 means no owner has been recorded yet.
            int ownerId = context.getSharedPreferences("sahaj_downloads_owner", Context.MODE_PRIVATE).getInt("user_id", 0);
            // Another user signed in: drop the previous user's downloads and book state.
            if (ownerId != 0 && ownerId != userId) {
                // Owner 7 with incoming user 9 clears the chapter files, the saved "books" entry
                // and all book state, then records 9 below; incoming user 7 leaves everything in
                // place.
                Context context2 = DeviceStore.appContext;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                try {
                    File file = new File(context2.getFilesDir(), "chapters");
                    // mkdirs makes sure the directory exists before listing it; when it is empty,
                    // the loop deletes nothing.
                    file.mkdirs();
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File chapterFile : files) {
                            chapterFile.delete();
                        }
                    }
                } catch (Throwable th) {
                    // Errors while deleting are swallowed, so the preference clearing below still
                    // runs.
                    ResultKt.createFailure(th);
                }
                Context context3 = DeviceStore.appContext;
                if (context3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                context3.getApplicationContext().getSharedPreferences("sahaj_offline", Context.MODE_PRIVATE).edit().remove("books").apply();
                Context context4 = DeviceStore.appContext;
                if (context4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                context4.getApplicationContext().getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE).edit().clear().apply();
            }
            // This is also true on the first sign-in, when ownerId is 0, so the first user becomes
            // the owner without any data being cleared.
            if (ownerId != userId) {
                Context context5 = DeviceStore.appContext;
                if (context5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                context5.getSharedPreferences("sahaj_downloads_owner", Context.MODE_PRIVATE).edit().putInt("user_id", userId).apply();
            }
        }
        String token = authResponse.token;
        SharedPreferences prefs = DeviceStore.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The token and the refresh token are stored as the reply gives them; newAuthorizedRequest
        // reads both keys back on every authorized call.
        editor.putString("token", token);
        editor.apply();
        String refreshToken = authResponse.refreshToken;
        SharedPreferences prefs2 = DeviceStore.prefs;
        if (prefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor editor2 = prefs2.edit();
        editor2.putString("refresh_token", refreshToken);
        editor2.apply();
        String expiresAt = authResponse.expiresAt;
        Object parsed;
        try {
            // The pattern expects whole seconds followed by a zone offset such as +05:30 or Z;
            // text with a fraction of a second or without an offset fails to parse.
            Date dateParse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(expiresAt);
            Intrinsics.checkNotNull(dateParse);
            parsed = dateParse.getTime();
        } catch (Throwable e) {
            parsed = ResultKt.createFailure(e);
        }
        // A parse failure stores 0, which newAuthorizedRequest treats as an unknown expiry,
        // refreshing before each authorized call.
        long expiresAtMillis = ((Number) (parsed instanceof Result.Failure ? Long.valueOf(0L) : parsed)).longValue();
        SharedPreferences prefs3 = DeviceStore.prefs;
        if (prefs3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor editor3 = prefs3.edit();
        editor3.putLong("token_expires_at", expiresAtMillis);
        editor3.apply();
        String displayName = authResponse.displayName;
        // A null display name throws here, after the token, refresh token and expiry are already
        // stored.
        Intrinsics.checkNotNullParameter(displayName, "value");
        SharedPreferences prefs4 = DeviceStore.prefs;
        if (prefs4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor editor4 = prefs4.edit();
        editor4.putString("display_name", displayName);
        editor4.apply();
        String email = authResponse.email;
        Intrinsics.checkNotNullParameter(email, "value");
        SharedPreferences prefs5 = DeviceStore.prefs;
        if (prefs5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor editor5 = prefs5.edit();
        editor5.putString("email", email);
        editor5.apply();
    }

    /** Signs in with user name and password (POST /auth). The caller saves the session. */
    public static AuthResponse login(String username, String password) {
        // Sends the credentials plus device id, device name and platform as form fields. A non-2xx
        // reply surfaces as ApiException from executeRequest; any other reply is decoded into
        // AuthResponse.
        FormBody.Builder form = new FormBody.Builder();
        form.add("username", username);
        form.add("password", password);
        form.add("device_id", DeviceStore.getOrCreateDeviceId());
        form.add("device_name", DeviceStore.getDeviceName());
        form.add("platform", "android");
        FormBody body = form.build();
        // Login is built with a plain Request.Builder, not with newAuthorizedRequest.
        Request.Builder builder = new Request.Builder();
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        builder.url(base.concat("/auth"));
        builder.method("POST", body);
        String responseBody = AuthSession.executeRequest(builder.build());
        return (AuthResponse) AuthSession.json.decodeFromString((KSerializer) AuthResponse.Companion.serializer(), responseBody);
    }

    /** Registers the push token of this device (POST /push/register); returns the raw body. */
    public static String registerPush(String pushToken, String app) {
        // The request goes through newAuthorizedRequest, so the session may be refreshed before
        // the push token is sent.
        Intrinsics.checkNotNullParameter(pushToken, "value");
        FormBody body = new FormBody.Builder().add("push_token", pushToken).add("app", app).build();
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        Request.Builder builder = AuthSession.newAuthorizedRequest(base.concat("/push/register"));
        builder.method("POST", body);
        return AuthSession.executeRequest(builder.build());
    }

    public static AppVersion fetchAppVersion() {
        // The app version request is built with a plain Request.Builder, not with
        // newAuthorizedRequest like the other calls.
        Request.Builder builder = new Request.Builder();
        String base = AuthSession.baseUrl;
        // An unset AuthSession.baseUrl throws an uninitialized-property error before any request
        // is sent.
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        builder.url(base.concat("/app-version"));
        // A non-2xx reply throws before any decoding starts; keys that AppVersionSerializer does
        // not list are ignored by the shared json instance.
        String response = AuthSession.executeRequest(builder.build());
        return (AppVersion) AuthSession.json.decodeFromString((KSerializer) AppVersion.Companion.serializer(), response);
    }

    /**
     * Sends an authorized GET, since no method is set and OkHttp defaults to GET. A non-2xx reply
     * throws ApiException; any other reply is decoded into CatalogueResponse.
     */
    public static CatalogueResponse fetchCatalogue() {
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        Request.Builder builder = AuthSession.newAuthorizedRequest(base.concat("/catalogue"));
        String response = AuthSession.executeRequest(builder.build());
        return (CatalogueResponse) AuthSession.json.decodeFromString((KSerializer) CatalogueResponse.Companion.serializer(), response);
    }

    /**
     * Follows the same path as fetchCatalogue, decoding the reply with the LibraryResponse
     * serializer.
     */
    public static LibraryResponse fetchLibrary() {
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        Request.Builder builder = AuthSession.newAuthorizedRequest(base.concat("/library"));
        String response = AuthSession.executeRequest(builder.build());
        return (LibraryResponse) AuthSession.json.decodeFromString((KSerializer) LibraryResponse.Companion.serializer(), response);
    }

    /**
     * Follows the same path as fetchCatalogue for the list of plans.
     */
    public static PlansResponse fetchPlans() {
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        Request.Builder builder = AuthSession.newAuthorizedRequest(base.concat("/plans"));
        String response = AuthSession.executeRequest(builder.build());
        return (PlansResponse) AuthSession.json.decodeFromString((KSerializer) PlansResponse.Companion.serializer(), response);
    }

    /** A signed-in page of the site for the account's orders (POST /web-session). */
    public static WebSession fetchAccount() {
        // The only form field asks for the orders page, and the reply is decoded into WebSession.
        FormBody body = new FormBody.Builder().add("page", "orders").build();
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        Request.Builder builder = AuthSession.newAuthorizedRequest(base.concat("/web-session"));
        builder.method("POST", body);
        String response = AuthSession.executeRequest(builder.build());
        return (WebSession) AuthSession.json.decodeFromString((KSerializer) WebSession.Companion.serializer(), response);
    }

    /** Posts a bookmark of the place in a book (POST /book/{id}/bookmarks). */
    public static void saveBookmark(int bookId, int index, float scroll, String note) {
        FormBody.Builder form = new FormBody.Builder();
        // Numbers are sent as decimal text, so an index of 4 and a scroll of 0.5f become "4" and
        // "0.5".
        form.add("index", String.valueOf(index));
        form.add("scroll", String.valueOf(scroll));
        form.add("note", note);
        FormBody body = form.build();
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        // bookId 12 targets base + "/book/12/bookmarks". The reply body is discarded, so only a
        // thrown exception reports a failure.
        Request.Builder builder = AuthSession.newAuthorizedRequest(base + "/book/" + bookId + "/bookmarks");
        builder.method("POST", body);
        AuthSession.executeRequest(builder.build());
    }

    /**
     * Posts the reading progress (POST /book/{id}/progress). A failure is thrown to the caller,
     * which keeps the progress marked unsent.
     */
    public static void saveProgress(int bookId, int index, float scroll) {
        String indexValue = String.valueOf(index);
        Intrinsics.checkNotNullParameter(indexValue, "value");
        String scrollValue = String.valueOf(scroll);
        Intrinsics.checkNotNullParameter(scrollValue, "value");
        // The numbers are formatted as in saveBookmark, and only index and scroll are sent.
        FormBody body = new FormBody.Builder().add("index", indexValue).add("scroll", scrollValue).build();
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        Request.Builder builder = AuthSession.newAuthorizedRequest(base + "/book/" + bookId + "/progress");
        builder.method("POST", body);
        AuthSession.executeRequest(builder.build());
    }

    /** Sends a support message (POST /support); returns the raw body. */
    public static String sendSupport(String subject, String message, String device) {
        FormBody.Builder form = new FormBody.Builder();
        form.add("subject", subject);
        form.add("message", message);
        form.add("device", device);
        // The version string is fixed in code and sent with every support message.
        form.add("app_version", "2.28.2");
        FormBody body = form.build();
        String base = AuthSession.baseUrl;
        // AuthSession.baseUrl must be set before this runs. If it is not, this ends in a throw before
        // any request is built.
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        Request.Builder request = AuthSession.newAuthorizedRequest(base.concat("/support"));
        request.method("POST", body);
        return AuthSession.executeRequest(request.build());
    }

    /** One chapter of a book; offline marks a download for the offline cache. */
    public static ChapterContent fetchChapterContent(int bookId, int chapterIndex, boolean offline) {
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        // bookId 12 with chapterIndex 3 gives base + "/book/12/chapter/3".
        StringBuilder url = new StringBuilder();
        url.append(base);
        url.append("/book/");
        url.append(bookId);
        url.append("/chapter/");
        url.append(chapterIndex);
        Request.Builder requestBuilder = AuthSession.newAuthorizedRequest(url.toString());
        if (offline) {
            // Marks the request as an offline fetch.
            requestBuilder.addHeader("X-Sahaj-Fetch", "offline");
        }
        String response = AuthSession.executeRequest(requestBuilder.build());
        return (ChapterContent) AuthSession.json.decodeFromString((KSerializer) ChapterContent.Companion.serializer(), response);
    }

    /** One sample chapter of a book. */
    public static ChapterContent fetchSampleContent(int bookId, int sampleIndex) {
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        StringBuilder url = new StringBuilder();
        url.append(base);
        url.append("/book/");
        url.append(bookId);
        url.append("/sample/");
        url.append(sampleIndex);
        // bookId 12 with sampleIndex 0 gives base + "/book/12/sample/0"; unlike chapters, samples
        // never carry the offline header.
        Request.Builder requestBuilder = AuthSession.newAuthorizedRequest(url.toString());
        String response = AuthSession.executeRequest(requestBuilder.build());
        return (ChapterContent) AuthSession.json.decodeFromString((KSerializer) ChapterContent.Companion.serializer(), response);
    }

    /** Sign in with a Google id token (POST /auth/google). The caller saves the session. */
    public static AuthResponse signIn(String idToken) {
        // Sends the same device fields as login, with the id token in place of the user name and
        // password.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id_token", idToken);
        builder.add("device_id", DeviceStore.getOrCreateDeviceId());
        builder.add("device_name", DeviceStore.getDeviceName());
        builder.add("platform", "android");
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        requestBuilder.url(base.concat("/auth/google"));
        requestBuilder.method("POST", body);
        String response = AuthSession.executeRequest(requestBuilder.build());
        return (AuthResponse) AuthSession.json.decodeFromString((KSerializer) AuthResponse.Companion.serializer(), response);
    }

    /** Start registration for the given e-mail address (POST /register/start). */
    public static String startRegistration(String email) {
        // Only the address is sent: there are no device fields and no bearer header.
        FormBody form = new FormBody.Builder().add("email", email).build();
        Request.Builder requestBuilder = new Request.Builder();
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        requestBuilder.url(base.concat("/register/start"));
        requestBuilder.method("POST", form);
        String executed = AuthSession.executeRequest(requestBuilder.build());
        // The raw response text is returned. Unlike the sign-in calls, it is not parsed.
        return executed;
    }

    /** Confirms the e-mailed code and creates the account (POST /register/verify). */
    public static AuthResponse verifyRegistration(String email, String code, String password, String name) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("email", email);
        builder.add("code", code);
        builder.add("password", password);
        builder.add("name", name);
        // These are the same device fields the id-token sign-in (signIn) sends.
        builder.add("device_id", DeviceStore.getOrCreateDeviceId());
        builder.add("device_name", DeviceStore.getDeviceName());
        builder.add("platform", "android");
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        String base = AuthSession.baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        requestBuilder.url(base.concat("/register/verify"));
        requestBuilder.method("POST", body);
        // A non-2xx reply, such as one for a wrong code, throws ApiException before decoding; any
        // other reply is decoded into AuthResponse like the sign-in calls.
        String response = AuthSession.executeRequest(requestBuilder.build());
        return (AuthResponse) AuthSession.json.decodeFromString((KSerializer) AuthResponse.Companion.serializer(), response);
    }

    /**
     * Tells the server to end this device's session (POST /auth/logout). Its caller signs out
     * with no guard, so every failure is swallowed here.
     */
    public static void signOut() {
        // Any failure, including an unset baseUrl or unset preferences, ends in the catch below,
        // and the method returns normally. When no refresh token is stored, the empty default is
        // sent. No local session value is cleared here.
        try {
            String base = baseUrl;
            String refreshToken = DeviceStore.prefs.getString("refresh_token", "");
            Request.Builder builder = newAuthorizedRequest(base.concat("/auth/logout"));
            builder.method("POST", new FormBody.Builder().add("refresh_token", refreshToken).build());
            executeRequest(builder.build());
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * Cuts baseUrl at the first "/wp-json" and keeps what comes before it, so "x/wp-json/y"
     * becomes "x". Without that marker, the whole of baseUrl is returned.
     */
    public static String getSiteUrl() {
        String base = baseUrl;
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        return StringsKt.substringBefore(base, "/wp-json", base);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast does nothing at run time, so any Throwable, checked or
        // not, leaves unchanged. The RuntimeException return type only lets callers write "throw
        // rethrow(e)"; no such exception is ever created.
        throw (T) thrown;
    }
}
