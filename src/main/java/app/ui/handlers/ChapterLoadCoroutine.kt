package app.ui.handlers

import android.content.Intent
import app.model.ApiException
import app.model.AuthSession
import app.model.DeviceStore
import app.model.SyncManager
import com.calveto.ereader.R
import com.calveto.ereader.ui.BookDetailActivity
import com.calveto.ereader.ui.MainActivity
import com.calveto.ereader.ui.ReaderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * A failed catalogue load is treated like an unknown book and switches to the store tab.
 */
suspend fun MainActivity.openBookFromMain(bookId: Int) {
        val catalogue = runCatching {
            SyncManager.loadCatalogue(false)
        }.getOrNull()
        val book = catalogue?.books?.firstOrNull { it.productId == bookId }
        if (book != null) {
            // The lookup matches productId, but the detail screen gets book.id; a known book with
            // id <= 0 opens nothing.
            if (book.id > 0) {
                startActivity(
                    Intent(this, BookDetailActivity::class.java).putExtra("book_id", book.id),
                )
            }
        } else {
            binding.bottomNav.selectedItemId = R.id.tab_store
        }
}

suspend fun ReaderActivity.loadChapterPage(requestId: Int) {
        // Serve the cached chapter instantly if there is one, else show the spinner.
        val cachedChapter = DeviceStore.loadChapter(this, bookId, chapterIndex)
        if (cachedChapter != null) {
            // A first guess for the last chapter, e.g. chapterCount 10 and index 9; the server's
            // isLast corrects it below.
            showEndNote = chapterCount > 0 && chapterIndex == chapterCount - 1
            loadChapter(cachedChapter)
        } else {
            setLoading(true)
        }
        try {
            val chapter = withContext(Dispatchers.IO) {
                AuthSession.fetchChapterContent(bookId, chapterIndex, false)
            }
            if (requestId != loadToken) return // a newer chapter request superseded us
            if (chapter.reviewUrl.isNotBlank()) reviewNote = chapter.reviewUrl
            val html = chapter.html
            val endChanged = showEndNote != chapter.isLast
            showEndNote = chapter.isLast
            DeviceStore.saveChapter(this, bookId, chapterIndex, html)
            if (cachedChapter == null) {
                loadChapter(html)
            } else {
                // The cached copy is already shown — just lift the spinner.
                setLoading(false)
                // Reload only when the end note newly turns on; if it turns off, the shown page is
                // kept.
                if (endChanged && showEndNote) {
                    // The end state changed: reload at the current progress.
                    updateProgress()
                    // Set after updateProgress so the reloaded page returns to the reader's
                    // current position.
                    pendingScrollPct = scrollPct
                    loadChapter(html)
                }
            }
            // Prefetch happens only after the current chapter loads successfully.
            ReaderActivity.prefetchChapter(this, chapterIndex + 1) // the next chapter
            ReaderActivity.prefetchChapter(this, chapterIndex - 1) // and the previous one
        } catch (e: ApiException) {
            // Errors from a superseded request are ignored, and with a cached copy on screen no
            // message is shown.
            if (requestId == loadToken) {
                setLoading(false)
                if (cachedChapter == null) showMessage(e.message)
            }
        } catch (e: Exception) {
            if (requestId == loadToken) {
                setLoading(false)
                if (cachedChapter == null) showMessage(getString(R.string.chapter_unavailable))
            }
        }
}

/** The launch block Java hands to launch: kind 0 opens a product from Main, 1 loads a chapter. */
class ChapterLoadCoroutine(
    private val activity: Any,
    private val value: Int,
    unused: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> (activity as MainActivity).openBookFromMain(value)
            1 -> (activity as ReaderActivity).loadChapterPage(value)
        }
    }
}
