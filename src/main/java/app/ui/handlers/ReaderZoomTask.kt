package app.ui.handlers

import app.model.AuthSession
import app.model.BookStatePrefs
import com.calveto.ereader.ui.ReaderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class ReaderZoomTask(
    private val activity: ReaderActivity,
    private val pageIndex: Int,
    private val scale: Float
) : suspend (CoroutineScope) -> Unit {
    // The launch-block form Java uses
    constructor(activity: ReaderActivity, pageIndex: Int, scale: Float, unused: Continuation<*>?) : this(activity, pageIndex, scale)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                AuthSession.saveProgress(activity.bookId, pageIndex, scale)
            }
        } catch (_: Throwable) {
            return
        }
        // Reached only when the push succeeds; any failure returns early and leaves the book-done
        // state unchanged.
        BookStatePrefs.resetBookDone(activity, activity.bookId)
    }
}
