package app.ui.handlers

import app.model.AuthSession
import app.model.BookStatePrefs
import com.calveto.ereader.ui.ReaderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class ProgressUploadTask(
    private val activity: ReaderActivity,
    private val chapterIndex: Int,
    private val percent: Float
) : suspend (CoroutineScope) -> Unit {
    // The launch-block form Java uses
    constructor(activity: ReaderActivity, chapterIndex: Int, percent: Float, unused: Continuation<*>?) : this(activity, chapterIndex, percent)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                AuthSession.saveProgress(activity.bookId, chapterIndex, percent)
            }
        } catch (_: Throwable) {
            return
        }
        // Reached only when the push succeeds; any failure returns early and leaves the position
        // marked as unsent.
        BookStatePrefs.markProgressSent(activity, activity.bookId)
    }
}
