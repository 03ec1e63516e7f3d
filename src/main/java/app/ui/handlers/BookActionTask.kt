/*
 * Runs one of three book actions chosen by kind and reports the outcome back to the detail
 * activity. Each branch makes one BookApiCoroutine call on Dispatchers.IO, then goes back to the
 * calling context to update the activity. There it clears the loading state first, then shows a
 * message, reloads the book or starts another screen. The class is itself a suspend function of
 * CoroutineScope, so an instance can serve as a launch block, and invoke only delegates to run.
 */
package app.ui.handlers

import android.content.Intent
import app.model.ApiException
import app.model.BookApiCoroutine
import app.model.CheckoutSession
import app.model.SyncManager
import com.calveto.ereader.R
import com.calveto.ereader.ui.BookDetailActivity
import com.calveto.ereader.ui.CheckoutActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class BookActionTask(
    private val kind: Int,
    private val activity: BookDetailActivity
) : suspend (CoroutineScope) -> Unit {
    // The launch-block form Java uses
    constructor(activity: BookDetailActivity, unused: Continuation<*>?, kind: Int) : this(kind, activity)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    /**
     * Kinds 0 and 1 share a success path that invalidates the SyncManager cache before calling
     * loadBook(true). Any kind other than 0 or 1, negatives included, takes the checkout branch.
     */
    suspend fun run() {
        when (kind) {
            0 -> {
                try {
                    // Only the network call runs on the IO dispatcher. The activity calls after it
                    // run back on the caller's context.
                    withContext(Dispatchers.IO) { BookApiCoroutine(5, activity.bookId).run() }
                    SyncManager.invalidateCache()
                    activity.setLoading(false)
                    BookDetailActivity.showMessage(activity, activity.getString(R.string.returned))
                    activity.loadBook(true)
                } catch (ex: ApiException) {
                    activity.setLoading(false)
                    BookDetailActivity.showMessage(activity, ex.message)
                } catch (_: Exception) {
                    activity.setLoading(false)
                    BookDetailActivity.showMessage(activity, activity.getString(R.string.no_connection))
                }
            }
            1 -> {
                try {
                    withContext(Dispatchers.IO) { BookApiCoroutine(1, activity.bookId).run() }
                    SyncManager.invalidateCache()
                    activity.setLoading(false)
                    BookDetailActivity.showMessage(activity, activity.getString(R.string.borrowed_now))
                    activity.loadBook(true)
                    // The reader opens only after a successful borrow, once the reload has been
                    // requested.
                    activity.openReader()
                } catch (ex: ApiException) {
                    activity.setLoading(false)
                    BookDetailActivity.showMessage(activity, ex.message)
                    // Unlike kind 0, a failed borrow still reloads the book after the error
                    // message is shown.
                    activity.loadBook(true)
                } catch (_: Exception) {
                    activity.setLoading(false)
                    BookDetailActivity.showMessage(activity, activity.getString(R.string.no_connection))
                }
            }
            else -> {
                try {
                    val response = withContext(Dispatchers.IO) { BookApiCoroutine(2, activity.bookId).run() }
                    // A response that is not a CheckoutSession makes this cast throw. That falls
                    // to the generic catch and shows the no_connection message.
                    val session = response as CheckoutSession
                    activity.setLoading(false)
                    val intent = Intent(activity, CheckoutActivity::class.java)
                        .putExtra("url", session.checkoutUrl)
                        .putExtra("book_id", activity.bookId)
                    // The checkout URL and book id travel as the url and book_id extras, and the
                    // result comes back through the activity's purchaseLauncher.
                    activity.purchaseLauncher.launch(intent)
                } catch (ex: ApiException) {
                    activity.setLoading(false)
                    // A 409 code reloads the book with no message, and any other ApiException code
                    // shows its message.
                    if (ex.code == 409) activity.loadBook(true)
                    else BookDetailActivity.showMessage(activity, ex.message)
                } catch (_: Exception) {
                    activity.setLoading(false)
                    BookDetailActivity.showMessage(activity, activity.getString(R.string.no_connection))
                }
            }
        }
    }
}
