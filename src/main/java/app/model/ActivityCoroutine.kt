/*
 * Runs one of five pieces of screen work as a coroutine body, chosen by caseId: placing an order,
 * a blocked-state check on the login screen, finishing a purchase, loading a book into the reader,
 * or loading reviews. Each constructor stores its argument in target, and for orders the product
 * id in label. run casts target back to the type its case expects, so a caseId paired with the
 * wrong object fails with a ClassCastException. invoke lets an instance serve as a launch block,
 * while run can be called directly for its result: an OrderQuote for case 0 and Unit otherwise.
 * The reader and reviews cases fetch through BookApiCoroutine on Dispatchers.IO and then update
 * views on the calling context.
 */
package app.model

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.model.AuthSession.baseUrl
import app.model.AuthSession.executeRequest
import app.model.AuthSession.json
import app.model.AuthSession.newAuthorizedRequest
import com.calveto.ereader.R
import com.calveto.ereader.ui.LoginActivity
import com.calveto.ereader.ui.PayActivity
import com.calveto.ereader.ui.ReaderActivity
import com.calveto.ereader.ui.ReviewsActivity
import app.ui.handlers.ShareHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.math.max
import kotlinx.serialization.KSerializer
import okhttp3.FormBody

/**
 * caseId picks the branch in run. label carries the product id only for the order case and is 0
 * otherwise. target holds the coupon string or the activity the case works on.
 */
class ActivityCoroutine private constructor(
    val caseId: Int,
    var label: Int,
    val target: Any?
) : suspend (CoroutineScope) -> Unit {
    // Places an order for a product with a coupon
    constructor(productId: Int, coupon: String) : this(0, productId, coupon)

    // Runs the activity's work selected by the case id
    constructor(activity: AppCompatActivity, caseId: Int) : this(caseId, 0, activity)

    // The launch-block form Java uses: the activity, the continuation slot, then the case id
    constructor(activity: AppCompatActivity, unused: Continuation<*>?, caseId: Int) : this(caseId, 0, activity)

    /**
     * The result of run is discarded here, so a caller that needs the OrderQuote must call run
     * itself.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any {
        // Any caseId other than 0 to 3 falls to the reviews branch, which casts target to
        // ReviewsActivity.
        return when (caseId) {
            0 -> {
                // The form carries the product id from label, the coupon from target and a fixed
                // gateway value. It is POSTed to the order endpoint and the response text is
                // decoded into an OrderQuote. Exceptions from the request or from decoding reach
                // the caller, because nothing here catches them.
                val form = FormBody.Builder()
                form.add("product_id", label.toString())
                form.add("coupon", target as String)
                form.add("gateway", "razorpay")
                val body = form.build()
                val request = newAuthorizedRequest("${baseUrl}/order")
                request.method("POST", body)
                json.decodeFromString(
                    OrderQuote.Companion.serializer() as KSerializer<OrderQuote>,
                    executeRequest(request.build())
                )
            }

            1 -> {
                ShareHelper.checkBlocked(target as LoginActivity)
                Unit
            }

            2 -> {
                val activity = target as PayActivity
                // With a book id of 0 or less the purchase counts as done without waiting.
                // Otherwise done is the Boolean returned by SyncManager.retryWithBackoff, called
                // with the book id and 8.
                val done = if (activity.bookId > 0) SyncManager.retryWithBackoff(activity.bookId, 8) else true
                // The three cached times are reset to zero whichever way done turns out.
                SyncManager.cachedCatalogueTime = 0L
                SyncManager.cachedLibraryTime = 0L
                SyncManager.cachedPlansTime = 0L
                activity.binding.progress.visibility = View.GONE
                // RESULT_OK is set before both finish paths, so the caller gets it even when the
                // order is still processing.
                activity.setResult(Activity.RESULT_OK)
                if (done) {
                    val message = activity.getString(R.string.purchase_complete)
                    activity.showSnackbar(message)
                    // On success the finish is posted 900 ms later on the root view, so the
                    // snackbar is shown before the screen closes. When not done, the activity
                    // finishes at once.
                    activity.binding.root.postDelayed({
                        activity.finish()
                    }, 900L)
                } else {
                    val message = activity.getString(R.string.order_processing)
                    activity.showSnackbar(message)
                    activity.finish()
                }
                Unit
            }

            3 -> {
                val activity = target as ReaderActivity
                try {
                    // The manifest request (BookApiCoroutine case 3) runs on the IO dispatcher.
                    // The assignments after it run back on the caller's context, where the
                    // activity's views are touched.
                    val b = withContext(Dispatchers.IO) { BookApiCoroutine(3, activity.bookId).run() as Manifest }
                    activity.book = b
                    activity.invalidateOptionsMenu()
                    activity.chapterCount = b.chapters.size
                    activity.reviewNote = b.reviewUrl
                    activity.bookmarks = b.bookmarks
                    // The fresh manifest is stored before the reading position is resolved.
                    BookStatePrefs.saveManifest(activity, activity.bookId, b)
                    val pos = ReaderActivity.preferLocalProgress(activity, b.progress)
                    // The index is clamped to the chapter range. With 10 chapters a stored index
                    // of 12 becomes 9. With no chapters, max(0, -1) keeps the upper bound at 0.
                    activity.chapterIndex = pos.spineIndex.coerceIn(0, max(0, activity.chapterCount - 1))
                    activity.pendingScrollPct = pos.scrollPct
                    activity.goToChapter(activity.chapterIndex, 0F)
                } catch (e: ApiException) {
                    activity.setLoading(false)
                    activity.showMessage(e.message)
                } catch (e: Exception) {
                    activity.setLoading(false)
                    // Offline: fall back to the manifest stored on the device
                    val cached = runCatching {
                        // The key is "m" plus the book id, for example "m42". A missing or
                        // undecodable entry gives null and leaves the book fields as they were.
                        activity.applicationContext.getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE)
                            .getString("m" + activity.bookId, null)
                            ?.let { BookStatePrefs.json.decodeFromString(Manifest.Companion.serializer() as KSerializer<Manifest>, it) }
                    }.getOrNull()
                    if (cached != null) {
                        activity.book = cached
                        activity.chapterCount = cached.chapters.size
                        activity.reviewNote = cached.reviewUrl
                        activity.bookmarks = cached.bookmarks
                    }
                    // A missing last_online reads as 0, which the check below treats as allowed
                    // rather than expired.
                    val lastOnline = DeviceStore.prefs.getLong("last_online", 0L)
                    // Offline reading is allowed for seven days after the last time online
                    if (lastOnline == 0L || System.currentTimeMillis() - lastOnline <= 604800000L) {
                        val pos = BookStatePrefs.loadBookProgress(activity, activity.bookId)
                        // With no stored position, chapterIndex keeps its current value.
                        if (pos != null) {
                            activity.chapterIndex = pos.spineIndex.coerceIn(0, max(0, activity.chapterCount - 1))
                            activity.pendingScrollPct = pos.scrollPct
                        }
                        val now = System.currentTimeMillis()
                        // remaining is what is left of the seven-day window in milliseconds, shown
                        // as whole days plus one. For example, 2.5 days after last_online leaves
                        // 388800000 ms; 388800000 / 86400000 = 4, plus 1 gives 5. With last_online
                        // at 0, the elapsed time is the whole clock value, so remaining is
                        // negative and 0 days are shown.
                        val remaining = 604800000L - (now - DeviceStore.prefs.getLong("last_online", 0L))
                        val message = activity.getString(
                            R.string.reading_offline,
                            if (remaining <= 0L) 0 else (remaining / 86400000).toInt() + 1
                        )
                        activity.showMessage(message)
                        activity.goToChapter(activity.chapterIndex, 0F)
                    } else {
                        val message = activity.getString(R.string.grace_expired)
                        activity.showMessage(message)
                        // Once the window has passed, the reader shows the grace-expired message
                        // and closes.
                        activity.finish()
                    }
                }
                Unit
            }

            else -> {
                val activity = target as ReviewsActivity
                try {
                    // Reviews come from BookApiCoroutine case 6 on the IO dispatcher.
                    val data = withContext(Dispatchers.IO) { BookApiCoroutine(6, activity.bookId).run() as ReviewsResponse }
                    val binding = activity.binding
                    binding.progress.visibility = View.GONE
                    val count = data.count
                    val reviews = data.reviews
                    // count drives the average text, the rating bar and the count line. With 0
                    // reviews, the bar and count are hidden and the no-rating string is shown.
                    binding.average.text = if (count > 0) {
                        activity.getString(R.string.rating_average, data.average)
                    } else {
                        activity.getString(R.string.rating_none)
                    }
                    binding.ratingBar.rating = data.average.toFloat()
                    binding.ratingBar.visibility = if (count > 0) View.VISIBLE else View.GONE
                    binding.countText.text = activity.resources.getQuantityString(R.plurals.review_count, count, count)
                    binding.countText.visibility = if (count > 0) View.VISIBLE else View.GONE
                    val canReview = data.canReview
                    // The write and edit buttons are exclusive: canReview shows write and hides
                    // edit, and otherwise the reverse.
                    binding.writeButton.visibility = if (canReview) View.VISIBLE else View.GONE
                    binding.editButton.visibility = if (canReview) View.GONE else View.VISIBLE
                    val mine = data.mine
                    // When the user has a review, the form is filled from it and the submit label
                    // switches to update. The delete control is shown only while that review is
                    // pending. With mine null, these views are left as they were.
                    if (mine != null) {
                        binding.myRating.rating = mine.rating.toFloat()
                        binding.myText.setText(mine.text)
                        binding.submit.setText(R.string.update_review)
                        binding.myDelete.visibility = if (mine.pending) View.VISIBLE else View.GONE
                    }
                    ReviewsActivity.showReviews(activity, reviews)
                    // The empty view shows only when there are neither listed reviews nor one of
                    // the user's own.
                    binding.empty.visibility = if (reviews.isEmpty() && mine == null)
                        View.VISIBLE
                    else
                        View.GONE
                } catch (e: ApiException) {
                    activity.binding.progress.visibility = View.GONE
                    activity.showMessage(e.message)
                } catch (e: Exception) {
                    activity.binding.progress.visibility = View.GONE
                    activity.showMessage(activity.getString(R.string.no_connection))
                }
                Unit
            }
        }
    }
}
