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
     * Must be assigned before the first request; every reader here throws when it is still null.
     */
    public static String baseUrl;
    public static final AuthSession INSTANCE = new AuthSession();
    public static final Json json = JsonKt.Json(Json.Default, builder -> {
        // Server responses: unknown keys and nulls for optional fields fall back to the defaults.
        builder.setIgnoreUnknownKeys(true);
        builder.setCoerceInputValues(true);
        return Unit.INSTANCE;
    });
    public static final OkHttpClient client;

    static {
        // Client with 20 and 30 second timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Intrinsics.checkNotNullParameter(TimeUnit.SECONDS, "unit");
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * Returns a builder for url with the stored access token attached. The INSTANCE lock means
     * only one thread at a time checks or refreshes the session. A failed refresh is dropped
     * silently, and the old token is attached anyway.
     */
    public static final Request.Builder newAuthorizedRequest(String url) {
        synchronized (INSTANCE) {
            SharedPreferences prefs = DeviceStore.prefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            String refreshToken = prefs.getString("refresh_token", null);
            if (refreshToken != null) {
                SharedPreferences prefs2 = DeviceStore.prefs;
                if (prefs2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // A stored expiry of 0 also comes from saveAuth when the server's expiry would not
                // parse. Such a session is refreshed on every call.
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
                    refreshRequest.url(base.concat("/auth/refresh"));
                    refreshRequest.method("POST", formBody);
                    Request request = refreshRequest.build();
                    Object result;
                    try {
                        OkHttpClient httpClient = client;
                        httpClient.getClass();
                        Response response = httpClient.newCall(request).execute();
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
                            // Only a 2xx body is parsed. For any other status the stored session
                            // stays as it was.
                            if (200 <= code && code < 300) {
                                result = (AuthResponse) json.decodeFromString((KSerializer) AuthResponse.Companion.serializer(), text);
                            } else {
                                result = null;
                            }
                        } catch (Throwable e) {
                            response.close();
                            throw e;
                        }
                        response.close();
                    } catch (Throwable e) {
                        // Network errors, a failing body read and parse errors all end up here and
                        // become a null authResponse below.
                        result = ResultKt.createFailure(e);
                    }
                    AuthResponse authResponse = (AuthResponse) (result instanceof Result.Failure ? null : result);
                    if (authResponse != null) {
                        saveAuth(authResponse);
                    }
                }
            }
        }
        // The token is read after the refresh block, so a token just saved there is the one sent.
        // With no stored token, no Authorization header is added.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        SharedPreferences prefs = DeviceStore.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String token = prefs.getString("token", null);
        if (token != null) {
            builder.header("Authorization", "Bearer ".concat(token));
        }
        return builder;
    }

    /**
     * Runs the request on the calling thread and returns the body text, or "" when there is none.
     * A non-2xx status throws ApiException. Checked exceptions escape undeclared through rethrow.
     */
    public static final String executeRequest(Request request) {
        try {
            OkHttpClient httpClient = client;
            httpClient.getClass();
            Response response = httpClient.newCall(request).execute();
            int code = response.code();
            String text;
            try {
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
                // last_online is stamped only after a 2xx response.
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
                response.close();
                throw e;
            }
            response.close();
            return text;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Overwrites token, refresh token, expiry, display name and email every time. A positive
     * userId is first checked against the recorded downloads owner. A userId of 0 or below skips
     * that check and leaves local downloads alone.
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
            int ownerId = context.getSharedPreferences("sahaj_downloads_owner", 0).getInt("user_id", 0);
            // Another user signed in: drop the previous user's downloads and book state.
            if (ownerId != 0 && ownerId != userId) {
                Context context2 = DeviceStore.appContext;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                // Failures here are swallowed so that sign-in still completes. Only files directly
                // inside chapters are deleted; File.delete fails on a non-empty subdirectory.
                try {
                    File file = new File(context2.getFilesDir(), "chapters");
                    file.mkdirs();
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File chapterFile : files) {
                            chapterFile.delete();
                        }
                    }
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                Context context3 = DeviceStore.appContext;
                if (context3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                context3.getApplicationContext().getSharedPreferences("sahaj_offline", 0).edit().remove("books").apply();
                Json stateJson = BookStatePrefs.json;
                Context context4 = DeviceStore.appContext;
                if (context4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                context4.getApplicationContext().getSharedPreferences("sahaj_book_state", 0).edit().clear().apply();
            }
            // This also covers the first sign-in, where no owner was recorded (0): the owner is
            // recorded and nothing is wiped.
            if (ownerId != userId) {
                Context context5 = DeviceStore.appContext;
                if (context5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appContext");
                    throw null;
                }
                context5.getSharedPreferences("sahaj_downloads_owner", 0).edit().putInt("user_id", userId).apply();
            }
        }
        String token = authResponse.token;
        SharedPreferences prefs = DeviceStore.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor editor = prefs.edit();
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
            // Expects yyyy-MM-ddTHH:mm:ss followed by an offset such as +05:30 or Z. Locale.US
            // keeps the digit parsing independent of the device locale.
            Date dateParse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(expiresAt);
            Intrinsics.checkNotNull(dateParse);
            parsed = dateParse.getTime();
        } catch (Throwable th2) {
            parsed = ResultKt.createFailure(th2);
        }
        // A null or unparseable expiry is stored as 0, which forces a refresh on the next
        // authorized request.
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
        throw (T) thrown;
    }
}
