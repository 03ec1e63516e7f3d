package app.ui.handlers

import app.model.ChapterContent
import app.model.DeviceStore
import com.calveto.ereader.ui.ReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReaderPageSyncTask(
    private val activity: ReaderActivity,
    private val pageIndex: Int
) {
    suspend fun run() {
        // Best effort: any failure, including a response that is not ChapterContent, is swallowed
        // and nothing is saved for this page.
        try {
            val response = withContext(Dispatchers.IO) {
                fetchChapterContent(activity.bookId, pageIndex, false)
            }
            val chapter = response as ChapterContent
            DeviceStore.saveChapter(activity, activity.bookId, pageIndex, chapter.html)
        } catch (_: Throwable) {
        }
    }
}
