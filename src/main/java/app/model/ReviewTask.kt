/*
 * Runs one of three review or chapter jobs as a coroutine block: posting a review over HTTP,
 * loading a sample chapter into a ReaderActivity, or submitting a review typed into a
 * ReviewsActivity. Each constructor fills only the fields its job reads and leaves the rest as 0,
 * "" or null. The four-argument constructors also set kind, which invoke uses to pick the job.
 * submitReview reuses postReview through a fresh instance that carries the rating, text and book
 * id.
 */
package app.model

import android.view.View
import com.calveto.ereader.R
import com.calveto.ereader.ui.ReaderActivity
import com.calveto.ereader.ui.ReviewsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.serialization.KSerializer
import okhttp3.FormBody

class ReviewTask private constructor(
    private val rating: Int,
    private val review: String,
    private val bookId: Int,
    private val readerActivity: ReaderActivity?,
    private val reviewsActivity: ReviewsActivity?,
    private val loadToken: Int,
) : suspend (CoroutineScope) -> Unit {

    constructor(rating: Int, review: String, bookId: Int) :
        this(rating, review, bookId, null, null, 0)

    constructor(activity: ReaderActivity, loadToken: Int) :
        this(0, "", 0, activity, null, loadToken)

    constructor(activity: ReviewsActivity, rating: Int) :
        this(rating, "", 0, null, activity, 0)

    // The launch-block forms Java uses; kind picks the function below in file order from 0:
    // 0 postReview, 1 fetchChapter (a sample chapter), 2 submitReview.
    private var kind = 0

    constructor(activity: ReaderActivity, loadToken: Int, unused: Continuation<*>?, kind: Int) :
        this(activity, loadToken) { this.kind = kind }

    constructor(activity: ReviewsActivity, rating: Int, unused: Continuation<*>?, kind: Int) :
        this(activity, rating) { this.kind = kind }

    /**
     * Any kind other than 0–2 does nothing. Kind 1 needs an instance built with a ReaderActivity
     * and kind 2 one built with a ReviewsActivity; otherwise the cast fails on a null field.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> postReview()
            1 -> fetchChapter(readerActivity as ReaderActivity, loadToken)
            2 -> submitReview(reviewsActivity as ReviewsActivity, rating)
        }
    }

    /**
     * Sends the fields as a form POST to baseUrl/book/{bookId}/reviews and decodes the JSON reply.
     * For example, bookId 12 and rating 4 post rating=4 to …/book/12/reviews. Request and decode
     * errors propagate to the caller.
     */
    suspend fun postReview(): ReviewSaved {
        val formBody = FormBody.Builder()
            .add("rating", rating.toString())
            .add("review", review)
            .build()

        val request = AuthSession.newAuthorizedRequest(
            AuthSession.baseUrl + "/book/" + bookId + "/reviews"
        )
        request.method("POST", formBody)

        val responseBody = AuthSession.executeRequest(request.build())
        return AuthSession.json.decodeFromString(ReviewSaved.Companion.serializer() as KSerializer<ReviewSaved>, responseBody)
    }

    /**
     * The book id and chapter are read before the IO switch, so the request uses the values
     * current at launch.
     */
    suspend fun fetchChapter(activity: ReaderActivity, myToken: Int) {
        try {
            val bookIdParam = activity.bookId
            val chapter = activity.chapterIndex
            val content = withContext(Dispatchers.IO) {
                AuthSession.fetchSampleContent(bookIdParam, chapter)
            }
            // A newer load has started meanwhile; drop this result
            if (myToken != activity.loadToken) return
            activity.showEndNote = content.isLast
            activity.loadChapter(content.html)
        } catch (e: ApiException) {
            // Stale failures are dropped too, so they cannot clear the loading state or show a
            // message for a newer load.
            if (myToken != activity.loadToken) return
            activity.setLoading(false)
            activity.showMessage(e.message ?: "")
        } catch (e: Exception) {
            if (myToken != activity.loadToken) return
            activity.setLoading(false)
            activity.showMessage(activity.getString(R.string.no_connection))
        }
    }

    /**
     * A missing text field counts as an empty review. Both failure paths hide the progress view
     * and re-enable submit, so the user can retry.
     */
    suspend fun submitReview(activity: ReviewsActivity, rating: Int) {
        try {
            val bookIdParam = activity.bookId
            val reviewText = activity.binding.myText.text?.toString()?.trim() ?: ""
            val result = withContext(Dispatchers.IO) {
                // A new instance is needed because this one was built without the review text or
                // book id.
                ReviewTask(rating, reviewText, bookIdParam).postReview()
            }
            activity.binding.submit.isEnabled = true
            // The cache is cleared before loadReviews so the reload can include the new review.
            SyncManager.invalidateCache()
            if (result.pending) {
                activity.showMessage(activity.getString(R.string.review_pending))
            } else {
                activity.showMessage(activity.getString(R.string.review_saved))
            }
            activity.loadReviews()
        } catch (e: ApiException) {
            activity.binding.progress.visibility = View.GONE
            activity.binding.submit.isEnabled = true
            activity.showMessage(e.message ?: "")
        } catch (e: Exception) {
            activity.binding.progress.visibility = View.GONE
            activity.binding.submit.isEnabled = true
            activity.showMessage(activity.getString(R.string.no_connection))
        }
    }
}
