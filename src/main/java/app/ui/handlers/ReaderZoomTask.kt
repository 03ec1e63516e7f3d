package app.ui.handlers

import app.model.BookStatePrefs
import com.calveto.ereader.ui.ReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReaderZoomTask(
    private val activity: ReaderActivity,
    private val pageIndex: Int,
    private val scale: Float
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                pushBookmarkAndProgress(activity.bookId, pageIndex, scale)
            }
        } catch (_: Throwable) {
            return
        }
        // Reached only when the push succeeds; any failure returns early and leaves the book-done
        // state unchanged.
        BookStatePrefs.resetBookDone(activity, activity.bookId)
    }
}
