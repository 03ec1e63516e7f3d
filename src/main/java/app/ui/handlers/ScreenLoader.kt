/*
 * Loads the data for one of three screens through SyncManager and writes it into the view it was
 * given. The screen number picks the view: 0 is a PlansActivity, 1 a ShelfFragment, and anything
 * else a StoreFragment. Each loader has three paths: success, ApiException (shows the server
 * message), and any other failure (an offline fallback). The fragment loaders return early when
 * the binding is null, so a view destroyed during the fetch is left alone.
 */
package app.ui.handlers

import android.content.Context
import android.view.View
import app.model.ApiException
import app.model.Book
import app.model.BookStatePrefs
import app.model.DeviceStore
import app.model.LibraryResponse
import app.model.SyncManager
import app.session.SessionGuard
import com.calveto.ereader.R
import com.calveto.ereader.ui.PlansActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.serialization.KSerializer

/**
 * Implementing suspend (CoroutineScope) -> Unit lets an instance be passed directly as a coroutine
 * block, for example to launch.
 */
class ScreenLoader(private val screen: Int, private val offline: Boolean, private val view: Any) : suspend (CoroutineScope) -> Unit {

    // The launch-block form Java uses: the flag and view first, the screen last
    constructor(offline: Boolean, view: Any, unused: Continuation<*>?, screen: Int) : this(screen, offline, view)

    override suspend fun invoke(scope: CoroutineScope) {
        load()
    }

    suspend fun load() {
        // The casts sit outside every try block, so a view that does not match its screen number
        // throws ClassCastException out of load.
        when (screen) {
            0 -> loadPlans(view as PlansActivity)
            1 -> loadLibrary(view as ShelfFragment)
            else -> loadCatalogue(view as StoreFragment)
        }
    }

    private suspend fun loadPlans(activity: PlansActivity) {

        try {

            val r = SyncManager.loadPlans(offline)

            activity.binding.progress.visibility = View.GONE

            activity.binding.status.visibility = if (r.subscribed) View.VISIBLE else View.GONE

            // A positive daysLeft picks the plural form with the count, so 3 gives the "3 days"
            // wording; zero or a negative value falls back to the generic active text.
            activity.binding.status.text = if (r.daysLeft > 0) {

                activity.resources.getQuantityString(R.plurals.subscription_days_left, r.daysLeft, r.daysLeft)

            } else activity.getString(R.string.subscription_active)

            activity.binding.renewNote.visibility = if (r.subscribed) View.VISIBLE else View.GONE

            PlansActivity.showBorrowLimits(activity, r.limits, r.subscribed)

            activity.renderPlans(r.plans)

            PlansActivity.onPlansLoaded(activity, r.plans)

            activity.binding.empty.visibility = if (r.plans.isEmpty()) View.VISIBLE else View.GONE

        } catch (e: ApiException) {

            activity.binding.progress.visibility = View.GONE

            PlansActivity.showMessage(activity, e.message ?: "")

        } catch (e: Exception) {

            activity.binding.progress.visibility = View.GONE

            PlansActivity.showMessage(activity, activity.getString(R.string.no_connection))
        }
    }

    private suspend fun loadLibrary(fragment: ShelfFragment) {

        try {

            val result = SyncManager.loadLibrary(offline)

            // Returning here also skips saving the library and pruning DeviceStore, because both
            // need the fragment still attached.
            val b = fragment.binding ?: return

            fragment.needsReload = true

            b.swipeRefresh.isRefreshing = false

            fragment.adapter.setItems(result.books)

            fragment.context?.let { ctx ->

                BookStatePrefs.saveLibrary(ctx, result)

                // The id set is built from the fresh list, so DeviceStore receives exactly the
                // books the server returned.
                DeviceStore.removeBooksExcept(ctx, result.books.map { it.id }.toSet())
            }

            fragment.binding!!.empty.setText(R.string.shelf_empty)

            fragment.binding!!.empty.visibility = if (result.books.isEmpty()) View.VISIBLE else View.GONE

        } catch (e: ApiException) {

            val b = fragment.binding ?: return

            b.swipeRefresh.isRefreshing = false

            // A 401 goes to SessionGuard instead of a message, and only while the fragment still
            // has an activity.
            if (e.code == 401) {

                fragment.activity?.let { SessionGuard.onUnauthorized(it) }

            } else ShelfFragment.showMessage(fragment, e.message ?: "")

        } catch (e: Exception) {

            val b = fragment.binding ?: return

            b.swipeRefresh.isRefreshing = false

            // The offline fallback runs only when nothing is shown yet, so a list already on
            // screen survives a failed refresh.
            if (fragment.adapter.books.size == 0) {

                val ctx = fragment.context
                var newList = emptyList<Book>()

                if (ctx != null) {

                    // A stored 0 means no online time was recorded, and the check below treats it
                    // as a valid lease.
                    val acquiredAt = DeviceStore.prefs.getLong("last_online", 0L)

                    // Cached books stay available offline for a week after the last online check
                    val validLease = acquiredAt == 0L || System.currentTimeMillis() - acquiredAt <= 7L * 24L * 60L * 60L * 1000L

                    // The window is 604,800,000 ms, so if the last online check was 8 days ago, no
                    // cache is read and the list stays empty.
                    if (validLease) {

                        val cached = runCatching {

                            val json = ctx.applicationContext
                                .getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE)
                                .getString("library", null)

                            // A missing key leaves json null, and any decode error is absorbed by
                            // runCatching, so in both cases cached is null.
                            json?.let { BookStatePrefs.json.decodeFromString(LibraryResponse.Companion.serializer() as KSerializer<LibraryResponse>, it) }

                        }.getOrNull()

                        // Only books DeviceStore lists survive; five cached books with two on the
                        // device show two.
                        newList = (cached?.books ?: newList).filter { DeviceStore.getBookIds(ctx).contains(it.id) }
                    }
                }

                if (newList.isNotEmpty()) {
                    fragment.adapter.setItems(newList)
                    fragment.binding!!.empty.visibility = View.GONE
                    ShelfFragment.showMessage(fragment, fragment.getString(R.string.shelf_offline_showing))
                } else {
                    // The same seven-day test chooses the message: within the window shows
                    // offline_empty, past it shows grace_expired.
                    val acquiredAt = DeviceStore.prefs.getLong("last_online", 0L)
                    fragment.binding!!.empty.setText(
                        if (acquiredAt == 0L || System.currentTimeMillis() - acquiredAt <= 7L * 24L * 60L * 60L * 1000L) R.string.offline_empty else R.string.grace_expired
                    )
                    fragment.binding!!.empty.visibility = View.VISIBLE
                }
            }
        }
    }

    private suspend fun loadCatalogue(fragment: StoreFragment) {

        try {

            val response = SyncManager.loadCatalogue(offline)

            val b = fragment.binding ?: return

            val books = response.books

            val total = response.total

            // items is set before filterItems runs, so the filter works on the new list.
            fragment.items = books

            b.refresh.isRefreshing = false

            // A total of 120 gives the plural hint with 120; a total of zero or less uses the
            // plain search hint.
            fragment.binding!!.search.setHint(if (total > 0) {

                fragment.resources.getQuantityString(R.plurals.search_books_of, total, total)

            } else fragment.getString(R.string.search_books))

            StoreFragment.updateFilterChips(fragment)

            fragment.filterItems()

            StoreFragment.loadByLookupKeys(fragment)

        } catch (e: ApiException) {

            val b = fragment.binding ?: return

            b.refresh.isRefreshing = false

            fragment.showError(e.message ?: "")

        } catch (e: Exception) {

            val b = fragment.binding ?: return

            b.refresh.isRefreshing = false

            // The offline notice appears only when no catalogue items were loaded earlier.
            if (fragment.items.isEmpty()) {

                fragment.binding!!.empty.setText(R.string.store_offline)

                fragment.binding!!.empty.visibility = View.VISIBLE
            }
        }
    }
}
