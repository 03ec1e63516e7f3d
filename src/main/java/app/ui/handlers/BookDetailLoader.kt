/*
 * Loads the book for the detail screen along with the reader's borrowing allowance, then binds the
 * book to the activity or closes it. The catalogue is loaded first and searched for the activity's
 * bookId. The library load after it is optional and only adjusts borrowAllowed and borrowsLeft.
 * Both loads pass forceRefresh on to SyncManager. A book with a non-blank playProductId also
 * starts runPlayUiAction in its own coroutine on lifecycleScope, which this load does not wait
 * for.
 */
package app.ui.handlers

import androidx.lifecycle.lifecycleScope
import app.model.ApiException
import app.model.Book
import app.model.LibraryResponse
import app.model.SyncManager
import app.model.runPlayUiAction
import com.calveto.ereader.R
import com.calveto.ereader.ui.BookDetailActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

class BookDetailLoader(
    private val forceRefresh: Boolean,
    private val activity: BookDetailActivity
) : suspend (CoroutineScope) -> Unit {
    // The launch-block form Java uses
    constructor(forceRefresh: Boolean, activity: BookDetailActivity, unused: Continuation<*>?) : this(forceRefresh, activity)

    override suspend fun invoke(scope: CoroutineScope) {
        load()
    }

    suspend fun load() {
        var book: Book? = null
        var library: LibraryResponse? = null
        try {
            val catalogue = SyncManager.loadCatalogue(forceRefresh)
            book = catalogue.books.firstOrNull { it.id == activity.bookId }
            // Subscription details are optional; any failure leaves the current values. A closed
            // screen's cancellation still ends the load.
            try {
                library = SyncManager.loadLibrary(forceRefresh)
            } catch (ex: CancellationException) { throw ex } catch (_: Throwable) {}
            library?.let {
                activity.borrowAllowed = it.subscribed
                // The value is clamped at zero, so a borrowLimit of 3 with 5 borrows out gives 0,
                // not -2.
                activity.borrowsLeft = (it.borrowLimit - it.borrowsOut).coerceAtLeast(0)
            }
            activity.setLoading(false)
            if (book == null) {
                BookDetailActivity.showMessage(activity, activity.getString(R.string.book_unavailable))
                // When no book has a matching id, which includes an empty catalogue, the
                // unavailable message is shown and the activity is finished.
                activity.finish()
            } else {
                val safeBook: Book = book
                activity.book = safeBook
                BookDetailActivity.bindBook(activity, safeBook)
                if (!safeBook.playProductId.isNullOrBlank()) {
                    activity.lifecycleScope.launch {
                        // This launch is not awaited, and allowAutoPromptReturn is false for calls
                        // from this screen.
                        runPlayUiAction(
                            book = safeBook,
                            activity = activity,
                            allowAutoPromptReturn = false
                        )
                    }
                }
            }
        } catch (ex: ApiException) {
            // ApiException is caught ahead of the generic handler so that its own message is shown
            // instead of no_connection.
            activity.setLoading(false)
            BookDetailActivity.showMessage(activity, ex.message)
        } catch (ex: CancellationException) {
            // The screen was closed while loading: nothing is shown, and the cancellation goes on.
            throw ex
        } catch (_: Exception) {
            activity.setLoading(false)
            BookDetailActivity.showMessage(activity, activity.getString(R.string.no_connection))
        }
    }
}
