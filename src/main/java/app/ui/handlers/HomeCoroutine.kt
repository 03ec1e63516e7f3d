package app.ui.handlers

import androidx.core.view.isVisible
import app.model.ApiException
import app.model.Book
import app.model.SyncManager
import app.model.UiActionCoroutine
import com.calveto.ereader.R
import com.google.android.material.snackbar.Snackbar
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The Home tab's load (HomeFragment.load): the library gives the continue-reading list (books that
 * can be opened and were started) and the subscription card or the subscribe strip, the catalogue
 * gives the new-books grid, then the grid's store prices are looked up. refresh forces both loads
 * past SyncManager's cache. The launch site passes no continuation (null).
 */
class HomeCoroutine(
    private val fragment: HomeFragment,
    private val refresh: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val library = SyncManager.loadLibrary(refresh)
            val catalogue = SyncManager.loadCatalogue(refresh)
            // The view may have been destroyed while the lists loaded.
            val b = fragment.binding ?: return
            b.refreshLayout.isRefreshing = false
            val reading = library.books.filterIsInstance<Book>().filter { it.canOpen && it.progressPct > 0.0 }
            fragment.continueAdapter.setItems(reading)
            b.readingHeader.isVisible = reading.isNotEmpty()
            b.reading.isVisible = reading.isNotEmpty()
            val newBooks = catalogue.books.filterIsInstance<Book>()
            fragment.newAdapter.books.clear()
            fragment.newAdapter.books.addAll(newBooks)
            fragment.newAdapter.notifyDataSetChanged()
            b.newHeader.isVisible = newBooks.isNotEmpty()
            b.newBooks.isVisible = newBooks.isNotEmpty()
            b.empty.isVisible = reading.isEmpty() && newBooks.isEmpty()
            b.subscriptionCard.isVisible = library.subscribed
            b.subscribeStrip.isVisible = !library.subscribed
            b.subscriptionText.text =
                fragment.resources.getString(R.string.borrows_summary, library.borrowsOut, library.borrowLimit)
            UiActionCoroutine(fragment, null, null, 5)(scope)
        } catch (e: Exception) {
            val b = fragment.binding ?: return
            b.refreshLayout.isRefreshing = false
            val message = if (e is ApiException) e.message ?: "" else fragment.getString(R.string.no_connection)
            Snackbar.make(b.refreshLayout, message, Snackbar.LENGTH_LONG).show()
        }
    }
}
