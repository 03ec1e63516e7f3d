package app.ui.handlers

import app.model.AuthSession
import app.model.ChapterContent
import app.model.DeviceStore
import com.calveto.ereader.ui.ReaderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class ChapterPrefetchTask(
    private val activity: ReaderActivity,
    private val chapterIndex: Int
) : suspend (CoroutineScope) -> Unit {
    // The launch-block form Java uses
    constructor(activity: ReaderActivity, chapterIndex: Int, unused: Continuation<*>?) : this(activity, chapterIndex)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run() {
        // Best effort: any failure, including a response that is not ChapterContent, is swallowed
        // and nothing is saved for this chapter.
        try {
            val response = withContext(Dispatchers.IO) {
                AuthSession.fetchChapterContent(activity.bookId, chapterIndex, false)
            }
            val chapter = response as ChapterContent
            DeviceStore.saveChapter(activity, activity.bookId, chapterIndex, chapter.html)
        } catch (_: Throwable) {
        }
    }
}
