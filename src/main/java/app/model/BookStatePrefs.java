/*
 * Reads and writes per-book state and cached JSON in one private SharedPreferences file, always
 * opened through the application context. Keys are built from the book id: p<id>_i and p<id>_s
 * hold a progress index and a float, p<id>_d holds a flag, m<id> holds a manifest, and the key
 * library holds the library response. Saves use apply(), so the disk write finishes
 * asynchronously.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class BookStatePrefs {
    /**
     * Shared by both save methods and derived from Json.Default.
     */
    public static final Json json = JsonKt.Json(Json.Default, builder -> {
        // The local cache of library and manifests: unknown keys from an older version are skipped.
        builder.setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    });

    public static void markProgressSent(Context context, int bookId) {
        SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE).edit();
        // Only the _d flag is written, and it is set to false; the stored progress values are left
        // unchanged.
        edit.putBoolean("p" + bookId + "_d", false);
        edit.apply();
    }

    public static Progress loadBookProgress(Context context, int bookId) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE);
        // The _i key alone decides whether progress exists, so without it null is returned even
        // when _s is stored.
        if (!sharedPreferences.contains("p" + bookId + "_i")) {
            return null;
        }
        int index = sharedPreferences.getInt("p" + bookId + "_i", 0);
        // A missing _s key reads as 0.0f.
        return new Progress(index, sharedPreferences.getFloat("p" + bookId + "_s", 0.0f));
    }

    public static void saveLibrary(Context context, LibraryResponse libraryResponse) {
        try {
            SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE).edit();
            edit.putString("library", json.encodeToString(LibraryResponse.Companion.serializer(), libraryResponse));
            edit.apply();
        } catch (Throwable th) {
            // Any Throwable is passed to ResultKt.createFailure and not rethrown. A failed save leaves the
            // previously stored value.
            ResultKt.createFailure(th);
        }
    }

    public static void saveManifest(Context context, int bookId, Manifest manifest) {
        try {
            SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE).edit();
            edit.putString("m" + bookId, json.encodeToString(Manifest.Companion.serializer(), manifest));
            edit.apply();
        } catch (Throwable th) {
            // Failures are handled the same way as in saveLibrary.
            ResultKt.createFailure(th);
        }
    }
}
