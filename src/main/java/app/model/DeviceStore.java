/*
 * Keeps device-level state and the offline chapter cache. A stable device id is looked up or
 * created and persisted in private shared preferences. Chapters are stored as files named per book
 * and chapter in a chapters folder in internal storage, each encrypted through
 * createEncryptedFile, while the offline book ids are kept as strings in a separate preferences
 * file. The save, load and remove methods share chapterFile, getBookIds and the b<id>_ name
 * prefix, so file names and ids stay matched. appContext and prefs are static fields that
 * getOrCreateDeviceId and loadChapter read and that must be assigned first; an unassigned one
 * throws when reached.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKey;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class DeviceStore {
    /**
     * Must be assigned before getOrCreateDeviceId runs; that method reads it here rather than
     * taking a context.
     */
    public static Context appContext;
    /**
     * Holds the last_online timestamp for loadChapter; getOrCreateDeviceId reads it only when the
     * device preferences hold no id.
     */
    public static SharedPreferences prefs;
    /**
     * Ten ascending scale factors from 0.9 to 2.6, with 1.0 at index 1.
     */
    public static final float[] textScales = {0.9F, 1.0F, 1.12F, 1.25F, 1.4F, 1.55F, 1.75F, 2.0F, 2.3F, 2.6F};

    /**
     * Tries three sources in order and stops at the first hit: the private device preferences,
     * then the prefs field, then the platform android_id, with a random UUID when all of them
     * fail. The result is written to the device preferences, so later calls return it from the
     * first lookup.
     */
    public static String getOrCreateDeviceId() {
        Object androidId;
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        SharedPreferences devicePrefs = context.getSharedPreferences("sahaj_device", Context.MODE_PRIVATE);
        String storedId = devicePrefs.getString("device_id", null);
        if (storedId != null) {
            return storedId;
        }
        SharedPreferences encryptedPrefs = prefs;
        if (encryptedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String encryptedId = encryptedPrefs.getString("device_id", null);
        if (encryptedId != null) {
            // Copies the id found in prefs into the device preferences so the next call is
            // answered by the first lookup.
            devicePrefs.edit().putString("device_id", encryptedId).apply();
            return encryptedId;
        }
        try {
            Context lookupContext = appContext;
            if (lookupContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            androidId = Settings.Secure.getString(lookupContext.getContentResolver(), "android_id");
        } catch (Throwable th) {
            androidId = ResultKt.createFailure(th);
        }
        if (androidId instanceof Result.Failure) {
            androidId = null;
        }
        String deviceId = (String) androidId;
        // Null, blank or the one listed constant fall back to a random UUID; any other value gets
        // the android: prefix, e.g. abc123 becomes android:abc123.
        if (deviceId == null || StringsKt.isBlank(deviceId) || deviceId.equals("9774d56d682e549c")) {
            deviceId = UUID.randomUUID().toString();
        } else {
            deviceId = "android:".concat(deviceId);
        }
        Intrinsics.checkNotNull(deviceId);
        devicePrefs.edit().putString("device_id", deviceId).apply();
        return deviceId;
    }

    public static String getDeviceName() {
        // Example: an empty manufacturer and model give a single space, which trims to empty and
        // returns the fallback label.
        String name = Build.MANUFACTURER + " " + Build.MODEL;
        String trimmed = StringsKt.trim(name).toString();
        return trimmed.length() == 0 ? "Android device" : trimmed;
    }

    public static EncryptedFile createEncryptedFile(Context context, File file) throws java.security.GeneralSecurityException, java.io.IOException {
        // The master key uses AES-256 GCM and files use AES-256 GCM with HKDF in 4 KB segments;
        // saveChapter and loadChapter both open files through here, so they use the same scheme.
        MasterKey masterKey = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
        return new EncryptedFile.Builder(context, file, masterKey, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB).build();
    }

    /**
     * Reads the stored offline ids, adds bookId to them in memory, and deletes every chapter file
     * that belongs to none of those books.
     */
    public static void addBook(Context context, int bookId) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences offlinePrefs = context.getApplicationContext().getSharedPreferences("sahaj_offline", Context.MODE_PRIVATE);
        Set emptySet = EmptySet.INSTANCE;
        Set<String> stringSet = offlinePrefs.getStringSet("books", emptySet);
        if (stringSet == null) {
            stringSet = emptySet;
        }
        ArrayList storedIdList = new ArrayList();
        for (String entry : stringSet) {
            Intrinsics.checkNotNull(entry);
            // Entries that are not numbers are skipped.
            Integer parsedId = StringsKt.toIntOrNull(entry);
            if (parsedId != null) {
                storedIdList.add(parsedId);
            }
        }
        Set storedIds = CollectionsKt.toSet(storedIdList);
        Integer boxedId = Integer.valueOf(bookId);
        int size = storedIds.size();
        LinkedHashSet keptIds = new LinkedHashSet(MapsKt.mapCapacity(size + 1));
        keptIds.addAll(storedIds);
        keptIds.add(boxedId);
        ArrayList prefixes = new ArrayList(CollectionsKt.collectionSizeOrDefault(keptIds, 10));
        Iterator iterator = keptIds.iterator();
        while (iterator.hasNext()) {
            // The trailing underscore keeps ids apart: prefix b1_ matches b1_c4.bin but not
            // b12_c4.bin.
            prefixes.add("b" + ((Number) iterator.next()).intValue() + "_");
        }
        File folder = new File(context.getFilesDir(), "chapters");
        folder.mkdirs();
        File[] files = folder.listFiles();
        if (files != null) {
            // keep only chapter files whose name starts with the prefix of an offline book
            nextFile:
            for (File chapter : files) {
                for (Object prefix : prefixes) {
                    String name = chapter.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    if (StringsKt.startsWith(name, (String) prefix, false)) {
                        continue nextFile;
                    }
                }
                chapter.delete();
            }
        }
    }

    public static File chapterFile(Context context, int bookId, int cid) {
        File file = new File(context.getFilesDir(), "chapters");
        file.mkdirs();
        // Example: bookId 12 and cid 3 give chapters/b12_c3.bin under the app's files directory;
        // the folder is created first so callers can write at once.
        return new File(file, "b" + bookId + "_c" + cid + ".bin");
    }

    /**
     * Drops bookId from the stored books set, writes the rest back as decimal strings, and deletes
     * every chapter file named with the b<bookId>_ prefix. An id not in the set leaves the set
     * unchanged but still clears its files.
     */
    public static void removeBook(Context context, int bookId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Set<Integer> bookIds = getBookIds(context);
        Integer boxedId = Integer.valueOf(bookId);
        int size = bookIds.size();
        LinkedHashSet remaining = new LinkedHashSet(MapsKt.mapCapacity(size));
        Iterator iterator = bookIds.iterator();
        boolean removed = false;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // The removed flag drops only the first match; every other id is copied into the new
            // set in iteration order.
            if (removed || !Intrinsics.areEqual(next, boxedId)) {
                remaining.add(next);
            } else {
                removed = true;
            }
        }
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("sahaj_offline", Context.MODE_PRIVATE).edit();
        ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(remaining, 10));
        Iterator remainingIds = remaining.iterator();
        while (remainingIds.hasNext()) {
            entries.add(String.valueOf(((Number) remainingIds.next()).intValue()));
        }
        editor.putStringSet("books", CollectionsKt.toSet(entries)).apply();
        File folder = new File(context.getFilesDir(), "chapters");
        folder.mkdirs();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File chapter : files) {
                String name = chapter.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                if (StringsKt.startsWith(name, "b" + bookId + "_", false)) {
                    chapter.delete();
                }
            }
        }
    }

    public static String loadChapter(Context context, int bookId, int cid) {
        Object result;
        SharedPreferences encryptedPrefs = prefs;
        if (encryptedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // When last_online is missing, the default 0 is returned and the age check is skipped, so
        // cached chapters are still served; otherwise the limit 604800000 ms is 7 × 24 × 3600 ×
        // 1000.
        long lastOnline = encryptedPrefs.getLong("last_online", 0L);
        // cached chapters are only served within a week of the last online session
        if (lastOnline != 0 && System.currentTimeMillis() - lastOnline > 604800000) {
            return null;
        }
        File file = chapterFile(context, bookId, cid);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream input = createEncryptedFile(context, file).openFileInput();
            String text;
            try {
                // available() only sizes the initial capacity; the loop reads until read returns
                // -1, so the full content is collected either way.
                int capacity = Math.max(8192, input.available());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(capacity);
                byte[] buffer = new byte[8192];
                for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                Charset charset = Charsets.UTF_8;
                text = new String(byteArray, charset);
            } catch (Throwable th) {
                // On a read failure the stream is closed and the error is rethrown to
                // the outer catch, which yields null.
                input.close();
                throw th;
            }
            input.close();
            result = text;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // A failure in key setup, opening or reading returns null, the same as a missing or
        // expired chapter.
        return (String) (result instanceof Result.Failure ? null : result);
    }

    /**
     * Entries that do not parse as integers are dropped, and a missing set yields an empty one;
     * e.g. stored {"5", "x", "12"} gives {5, 12}.
     */
    public static Set getBookIds(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences offlinePrefs = context.getApplicationContext().getSharedPreferences("sahaj_offline", Context.MODE_PRIVATE);
        Set emptySet = EmptySet.INSTANCE;
        Set<String> stringSet = offlinePrefs.getStringSet("books", emptySet);
        if (stringSet == null) {
            stringSet = emptySet;
        }
        ArrayList ids = new ArrayList();
        for (String entry : stringSet) {
            Intrinsics.checkNotNull(entry);
            Integer parsedId = StringsKt.toIntOrNull(entry);
            if (parsedId != null) {
                ids.add(parsedId);
            }
        }
        return CollectionsKt.toSet(ids);
    }

    /**
     * Ids are collected before any removal, and each removeBook call then rewrites the stored set
     * and deletes that book's files; an empty keepIds removes every stored book.
     */
    public static void removeBooksExcept(Context context, Set keepIds) {
        Iterator iterator = getBookIds(context).iterator();
        ArrayList toRemove = new ArrayList();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (!keepIds.contains(Integer.valueOf(((Number) next).intValue()))) {
                toRemove.add(next);
            }
        }
        Iterator removals = toRemove.iterator();
        while (removals.hasNext()) {
            removeBook(context, ((Number) removals.next()).intValue());
        }
    }

    /**
     * Calls addBook first, which deletes chapter files of books outside the stored set and bookId,
     * then writes html as UTF-8 into the encrypted chapter file. Returns true only when the file
     * exists and is non-empty afterwards; any thrown error gives false.
     */
    public static boolean saveChapter(Context context, int bookId, int cid, String html) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(html, "html");
        Object result;
        try {
            addBook(context, bookId);
            File file = chapterFile(context, bookId, cid);
            if (file.exists()) {
                // The old file is removed first because EncryptedFile will not open output on a
                // file that already exists.
                file.delete();
            }
            java.io.FileOutputStream output = createEncryptedFile(context, file).openFileOutput();
            try {
                Charset charset = Charsets.UTF_8;
                byte[] bytes = html.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                output.write(bytes);
            } catch (Throwable th) {
                output.close();
                throw th;
            }
            output.close();
            result = file.exists() && file.length() > 0;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof Result.Failure ? fallback : result);
    }
}
