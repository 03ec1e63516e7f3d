/*
 * Caches the catalogue, library and plans responses from AuthSession for 90 seconds, and fetches
 * them on Dispatchers.IO when a cache is stale or a load is forced. Each load method pairs a
 * cached response with a timestamp, and a zero timestamp marks it stale; invalidateCache and a
 * successful retryWithBackoff zero all three to force refetches. checkForUpdate and
 * fetchBlockPolicy both read the app version endpoint and set the shared ready flag from its
 * nativePay field. downloadBook records a book id in shared preferences and then saves its
 * chapters one by one, while registerDevice sends the messaging token only once a session token is
 * stored.
 */
package app.model

import android.content.Context
import app.ui.handlers.DownloadProgressUpdater
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * One object holds the caches and the ready flag that every screen shares.
 */
object SyncManager {

        /**
         * Volatile, so a write from one coroutine thread is seen by readers on other threads; it
         * is set only from the version response.
         */
        @JvmField @Volatile var ready = false
        var cachedCatalogue: CatalogueResponse? = null
        var cachedLibrary: LibraryResponse? = null
        var cachedPlans: PlansResponse? = null
        /**
         * Write times in milliseconds; 0 means stale even while the matching response is still
         * held.
         */
        @JvmField var cachedCatalogueTime = 0L
        @JvmField var cachedLibraryTime = 0L
        @JvmField var cachedPlansTime = 0L

        // Cached responses are reused for 90 seconds.
        private fun isFresh(time: Long) = time > 0 && System.currentTimeMillis() - time < 90_000L

        /**
         * Bridges the Firebase task to a coroutine: it resumes with the token or throws the task's
         * failure.
         */
        suspend fun fetchFcmToken(): String = suspendCancellableCoroutine { continuation ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { continuation.resume(it) }
                .addOnFailureListener { continuation.resumeWithException(it) }
        }

        // Zeroes the three timestamps, so the next load of each refetches.
        @JvmStatic fun invalidateCache() {
            cachedCatalogueTime = 0L
            cachedLibraryTime = 0L
            cachedPlansTime = 0L
        }

    suspend fun loadCatalogue(force: Boolean): CatalogueResponse {
        // The cache is returned only when the load is not forced, a response is held and it was
        // written under 90 seconds ago; a failed fetch throws and leaves the cache as it was.
        if (!force && cachedCatalogue != null && isFresh(cachedCatalogueTime)) return cachedCatalogue!!
        val fresh = withContext(Dispatchers.IO) { AuthSession.fetchCatalogue() }
        cachedCatalogue = fresh
        cachedCatalogueTime = System.currentTimeMillis()
        return fresh
    }

    suspend fun checkForUpdate(versionCode: Int): UpdateResult? {
        // Any fetch failure returns null before ready is touched.
        val version = runCatching { withContext(Dispatchers.IO) { AuthSession.fetchAppVersion() } }.getOrNull() ?: return null
        ready = version.nativePay
        if (version.versionCode <= 0 || version.apkUrl.isBlank()) return null
        // Forced only when the server's own version meets its minimum and this build is below it:
        // with min 40 and server 42, local 38 is forced but local 40 is not.
        val forced = version.versionCode >= version.minVersionCode && versionCode < version.minVersionCode
        return UpdateResult(version.versionCode > versionCode, forced, version.versionName, version.versionCode, version.apkUrl, version.notes)
    }

    suspend fun downloadBook(context: Context, bookId: Int, totalChapters: Int, progress: DownloadProgressUpdater): Boolean {
        if (totalChapters <= 0) return false
        // The id is stored before any chapter downloads, so the book is listed while its download
        // is still running.
        val ids = context.applicationContext.getSharedPreferences("sahaj_offline", Context.MODE_PRIVATE)
            .getStringSet("books", emptySet()).orEmpty().mapNotNull { it.toIntOrNull() }.toMutableSet()
        ids += bookId
        context.applicationContext.getSharedPreferences("sahaj_offline", Context.MODE_PRIVATE).edit()
            .putStringSet("books", ids.map { it.toString() }.toSet()).apply()
        for (index in 0 until totalChapters) {
            val chapter = runCatching { withContext(Dispatchers.IO) { AuthSession.fetchChapterContent(bookId, index, true) } }.getOrNull()
            // A missing chapter or a failed save calls removeBook and stops, so later chapters are
            // not fetched.
            if (chapter?.html == null) { DeviceStore.removeBook(context, bookId); return false }
            if (!DeviceStore.saveChapter(context, bookId, index, chapter.html)) { DeviceStore.removeBook(context, bookId); return false }
            // Reports the chapters done so far, from 1 up to totalChapters.
            progress(index + 1, totalChapters)
        }
        return true
    }

    suspend fun fetchBlockPolicy(): Policy {
        // On failure, neither blocking rule is applied and ready keeps its value.
        val version = runCatching { withContext(Dispatchers.IO) { AuthSession.fetchAppVersion() } }.getOrNull() ?: return Policy(false, false)
        ready = version.nativePay
        return Policy(version.blockRoot, version.blockVpn)
    }

    suspend fun retryWithBackoff(bookId: Int, maxAttempts: Int): Boolean {
        var delayMs = 1500L
        // The wait comes before each attempt, the first included; with zero attempts it returns
        // false without fetching.
        repeat(maxAttempts) {
            delay(delayMs)
            val ok = runCatching {
                val subscription = withContext(Dispatchers.IO) { AuthSession.fetchLibrary() }
                subscription.books.orEmpty().any { it.id == bookId && it.canOpen && it.requiresPurchase() }
            }.getOrDefault(false)
            if (ok) {
                // Same effect as invalidateCache, so the next loads refetch.
                cachedCatalogueTime = 0L
                cachedLibraryTime = 0L
                cachedPlansTime = 0L
                return true
            }
            // Grow the wait by half each attempt, up to 12 seconds.
            delayMs = (delayMs * 1.5).toLong().coerceAtMost(12000L)
        }
        return false
    }

    suspend fun loadLibrary(force: Boolean): LibraryResponse {
        if (!force && cachedLibrary != null && isFresh(cachedLibraryTime)) return cachedLibrary!!
        val fresh = withContext(Dispatchers.IO) { AuthSession.fetchLibrary() }
        cachedLibrary = fresh
        cachedLibraryTime = System.currentTimeMillis()
        return fresh
    }

    suspend fun loadPlans(force: Boolean): PlansResponse {
        if (!force && cachedPlans != null && isFresh(cachedPlansTime)) return cachedPlans!!
        val fresh = withContext(Dispatchers.IO) { AuthSession.fetchPlans() }
        cachedPlans = fresh
        cachedPlansTime = System.currentTimeMillis()
        return fresh
    }

    suspend fun registerDevice() {
        // Returns early when no session token is stored; a failed token fetch also ends it
        // quietly.
        if (DeviceStore.prefs.getString("token", null).isNullOrEmpty()) return
        val fcmToken = runCatching { fetchFcmToken() }.getOrNull() ?: return
        // A failed registration is swallowed, and the caller gets no signal.
        runCatching { withContext(Dispatchers.IO) { AuthSession.registerPush(fcmToken, DeviceStore.appContext.packageName) } }
    }
}
