package app.model;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** HTTP calls carrying the stored auth token, and storage of the session the server returns. */
public final class AuthSession {
    /**
     * Must be assigned before the first request; every reader here throws when it is still null.
     */
    public static String baseUrl;
    public static final AuthSession INSTANCE = new AuthSession();
    public static final j8.r_2 json = n3.a_2.d(new t7.h(1));
    public static final m8.s_2 client;

    static {
        // Client with 20 and 30 second timeouts.
        m8.r_2 builder = new m8.r_2();
        m7.i.e(TimeUnit.SECONDS, "unit");
        builder.r = n8.b_2.b(20L);
        builder.s = n8.b_2.b(30L);
        client = new m8.s_2(builder);
    }

    /**
     * Returns a builder for url with the stored access token attached. The INSTANCE lock means
     * only one thread at a time checks or refreshes the session. A failed refresh is dropped
     * silently, and the old token is attached anyway.
     */
    public static final j0.c_2 newAuthorizedRequest(String url) {
        synchronized (INSTANCE) {
            m1.e prefs = DeviceStore.prefs;
            if (prefs == null) {
                m7.i.j("prefs");
                throw null;
            }
            String refreshToken = prefs.getString("refresh_token", null);
            if (refreshToken != null) {
                m1.e prefs2 = DeviceStore.prefs;
                if (prefs2 == null) {
                    m7.i.j("prefs");
                    throw null;
                }
                // A stored expiry of 0 also comes from saveAuth when the server's expiry would not
                // parse. Such a session is refreshed on every call.
                long expiresAt = prefs2.getLong("token_expires_at", 0L);
                // Refresh when the expiry is unknown or less than a minute away.
                if (expiresAt == 0L || System.currentTimeMillis() >= expiresAt - 60000L) {
                    ArrayList names = new ArrayList<>();
                    ArrayList values = new ArrayList<>();
                    // The refresh token goes out as a single form field, with the name and value
                    // encoded the same way.
                    names.add(m8.b_2.b("refresh_token", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                    values.add(m8.b_2.b(refreshToken, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                    m8.k_2 formBody = new m8.k_2(names, values);
                    j0.c_2 refreshRequest = new j0.c_2();
                    String base = baseUrl;
                    if (base == null) {
                        m7.i.j("base");
                        throw null;
                    }
                    refreshRequest.y(base.concat("/auth/refresh"));
                    refreshRequest.t("POST", formBody);
                    l5.o_2 request = refreshRequest.i();
                    Object result;
                    try {
                        m8.s_2 httpClient = client;
                        httpClient.getClass();
                        m8.w_2 response = new q8.j_2(httpClient, request).e();
                        try {
                            m8.y_2 body = response.m;
                            String text;
                            if (body != null) {
                                text = body.j();
                            } else {
                                text = null;
                            }
                            if (text == null) {
                                text = "";
                            }
                            int code = response.j;
                            // Only a 2xx body is parsed. For any other status the stored session
                            // stays as it was.
                            if (200 <= code && code < 300) {
                                result = (AuthResponse) json.a((e8.a_2) AuthResponse.Companion.serializer(), text);
                            } else {
                                result = null;
                            }
                        } catch (Throwable e) {
                            u5.b_2.g(response, e);
                            throw e;
                        }
                        response.close();
                    } catch (Throwable e) {
                        // Network errors, a failing body read and parse errors all end up here and
                        // become a null authResponse below.
                        result = z6.a_2.b(e);
                    }
                    AuthResponse authResponse = (AuthResponse) (result instanceof z6.h ? null : result);
                    if (authResponse != null) {
                        saveAuth(authResponse);
                    }
                }
            }
        }
        // The token is read after the refresh block, so a token just saved there is the one sent.
        // With no stored token, no Authorization header is added.
        j0.c_2 builder = new j0.c_2();
        builder.y(url);
        m1.e prefs = DeviceStore.prefs;
        if (prefs == null) {
            m7.i.j("prefs");
            throw null;
        }
        String token = prefs.getString("token", null);
        if (token != null) {
            builder.r("Authorization", "Bearer ".concat(token));
        }
        return builder;
    }

    /**
     * Runs the request on the calling thread and returns the body text, or "" when there is none.
     * A non-2xx status throws ApiException. Checked exceptions escape undeclared through rethrow.
     */
    public static final String executeRequest(l5.o_2 request) {
        try {
            m8.s_2 httpClient = client;
            httpClient.getClass();
            m8.w_2 response = new q8.j_2(httpClient, request).e();
            int code = response.j;
            String text;
            try {
                m8.y_2 body = response.m;
                if (body != null) {
                    text = body.j();
                } else {
                    text = null;
                }
                if (text == null) {
                    text = "";
                }
                if (!(200 <= code && code < 300)) {
                    Object parsed;
                    // The server's "message" field is used when the body parses as a JSON object
                    // and the message passes the H0 check. Otherwise the text falls back to the
                    // generic one with the status code.
                    try {
                        String message = new JSONObject(text).optString("message");
                        parsed = message;
                        m7.i.b(parsed);
                        if (u7.f_2.H0(message)) {
                            parsed = null;
                        }
                    } catch (Throwable e) {
                        parsed = z6.a_2.b(e);
                    }
                    String serverMessage = (String) (parsed instanceof z6.h ? null : parsed);
                    String errorMessage = serverMessage == null ? "Something went wrong (" + code + ")." : serverMessage;
                    throw new ApiException(errorMessage, code, text);
                }
                // last_online is stamped only after a 2xx response.
                long currentTimeMillis = System.currentTimeMillis();
                m1.e prefs = DeviceStore.prefs;
                if (prefs == null) {
                    m7.i.j("prefs");
                    throw null;
                }
                m1.d_2 editor = (m1.d_2) prefs.edit();
                editor.putLong("last_online", currentTimeMillis);
                editor.apply();
            } catch (Throwable e) {
                u5.b_2.g(response, e);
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
        m7.i.e(authResponse, "auth");
        int userId = authResponse.userId;
        if (userId > 0) {
            Context context = DeviceStore.appContext;
            if (context == null) {
                m7.i.j("appContext");
                throw null;
            }
            int ownerId = context.getSharedPreferences("sahaj_downloads_owner", 0).getInt("user_id", 0);
            // Another user signed in: drop the previous user's downloads and book state.
            if (ownerId != 0 && ownerId != userId) {
                Context context2 = DeviceStore.appContext;
                if (context2 == null) {
                    m7.i.j("appContext");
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
                    z6.a_2.b(th);
                }
                Context context3 = DeviceStore.appContext;
                if (context3 == null) {
                    m7.i.j("appContext");
                    throw null;
                }
                context3.getApplicationContext().getSharedPreferences("sahaj_offline", 0).edit().remove("books").apply();
                j8.r_2 stateJson = BookStatePrefs.json;
                Context context4 = DeviceStore.appContext;
                if (context4 == null) {
                    m7.i.j("appContext");
                    throw null;
                }
                context4.getApplicationContext().getSharedPreferences("sahaj_book_state", 0).edit().clear().apply();
            }
            // This also covers the first sign-in, where no owner was recorded (0): the owner is
            // recorded and nothing is wiped.
            if (ownerId != userId) {
                Context context5 = DeviceStore.appContext;
                if (context5 == null) {
                    m7.i.j("appContext");
                    throw null;
                }
                context5.getSharedPreferences("sahaj_downloads_owner", 0).edit().putInt("user_id", userId).apply();
            }
        }
        String token = authResponse.token;
        m1.e prefs = DeviceStore.prefs;
        if (prefs == null) {
            m7.i.j("prefs");
            throw null;
        }
        m1.d_2 editor = (m1.d_2) prefs.edit();
        editor.putString("token", token);
        editor.apply();
        String refreshToken = authResponse.refreshToken;
        m1.e prefs2 = DeviceStore.prefs;
        if (prefs2 == null) {
            m7.i.j("prefs");
            throw null;
        }
        m1.d_2 editor2 = (m1.d_2) prefs2.edit();
        editor2.putString("refresh_token", refreshToken);
        editor2.apply();
        String expiresAt = authResponse.expiresAt;
        Object parsed;
        try {
            // Expects yyyy-MM-ddTHH:mm:ss followed by an offset such as +05:30 or Z. Locale.US
            // keeps the digit parsing independent of the device locale.
            Date dateParse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(expiresAt);
            m7.i.b(dateParse);
            parsed = dateParse.getTime();
        } catch (Throwable th2) {
            parsed = z6.a_2.b(th2);
        }
        // A null or unparseable expiry is stored as 0, which forces a refresh on the next
        // authorized request.
        long expiresAtMillis = ((Number) (z6.i.a(parsed) != null ? Long.valueOf(0L) : parsed)).longValue();
        m1.e prefs3 = DeviceStore.prefs;
        if (prefs3 == null) {
            m7.i.j("prefs");
            throw null;
        }
        m1.d_2 editor3 = (m1.d_2) prefs3.edit();
        editor3.putLong("token_expires_at", expiresAtMillis);
        editor3.apply();
        String displayName = authResponse.displayName;
        m7.i.e(displayName, "value");
        m1.e prefs4 = DeviceStore.prefs;
        if (prefs4 == null) {
            m7.i.j("prefs");
            throw null;
        }
        m1.d_2 editor4 = (m1.d_2) prefs4.edit();
        editor4.putString("display_name", displayName);
        editor4.apply();
        String email = authResponse.email;
        m7.i.e(email, "value");
        m1.e prefs5 = DeviceStore.prefs;
        if (prefs5 == null) {
            m7.i.j("prefs");
            throw null;
        }
        m1.d_2 editor5 = (m1.d_2) prefs5.edit();
        editor5.putString("email", email);
        editor5.apply();
    }

    public static String getSiteUrl() {
        String base = baseUrl;
        if (base == null) {
            m7.i.j("base");
            throw null;
        }
        return u7.f_2.U0(base, "/wp-json");
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
