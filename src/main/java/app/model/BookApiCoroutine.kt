/*
 * Wraps each book-related server call as a coroutine body chosen by caseId. Every request is built
 * with AuthSession's authorized builder and sent through executeRequest. Cases 0, 2, 3, 4 and 6
 * decode the response text with AuthSession.json. Case 1 returns what executeRequest returns, case
 * 5 returns Unit, and any other caseId registers the device through SyncManager. bookId goes into
 * the URL path for most cases but is posted as a form field in cases 2 and 4. Nothing here
 * switches dispatcher, so callers such as ActivityCoroutine wrap run in Dispatchers.IO.
 */
package app.model

import app.model.AuthSession.baseUrl
import app.model.AuthSession.executeRequest
import app.model.AuthSession.json
import app.model.AuthSession.newAuthorizedRequest
import okhttp3.FormBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

// The case id selects which book API request is run
class BookApiCoroutine(
    val caseId: Int,
    var bookId: Int
) : suspend (CoroutineScope) -> Unit {
    // Without a book id only the device registration runs
    constructor() : this(7, 0)

    // The launch-block form Java uses, which runs the device registration
    constructor(unused: Continuation<*>?) : this(7, 0)

    /**
     * The result is dropped here, so a caller that needs the decoded model must call run.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any {
        // No case catches anything, so exceptions from the request or from decoding reach the
        // caller.
        return when (caseId) {
            0 -> {
                json.decodeFromString(
                    BookmarkList.Companion.serializer() as KSerializer<BookmarkList>,
                    executeRequest(newAuthorizedRequest("$baseUrl/book/$bookId/bookmarks").build())
                )
            }

            1 -> {
                val body = FormBody.Builder().build()
                val request = newAuthorizedRequest("${baseUrl}/book/$bookId/borrow")
                request.method("POST", body)
                executeRequest(request.build())
            }

            2 -> {
                val body = FormBody.Builder().add("book_id", bookId.toString()).build()
                val request = newAuthorizedRequest("$baseUrl/checkout-session")
                request.method("POST", body)
                json.decodeFromString(
                    CheckoutSession.Companion.serializer() as KSerializer<CheckoutSession>,
                    executeRequest(request.build())
                )
            }

            3 -> {
                json.decodeFromString(
                    Manifest.Companion.serializer() as KSerializer<Manifest>,
                    executeRequest(newAuthorizedRequest("$baseUrl/book/$bookId/manifest").build())
                )
            }

            4 -> {
                // In this case bookId carries a product id and is posted as product_id.
                val body = FormBody.Builder().add("product_id", bookId.toString()).build()
                val request = newAuthorizedRequest("$baseUrl/plan-session")
                request.method("POST", body)
                json.decodeFromString(
                    CheckoutSession.Companion.serializer() as KSerializer<CheckoutSession>,
                    executeRequest(request.build())
                )
            }

            // The return request is sent for its effect only; the response text is discarded.
            5 -> {
                val body = "".toRequestBody(null)
                val request = newAuthorizedRequest("$baseUrl/book/$bookId/return")
                request.method("POST", body)
                executeRequest(request.build())
                Unit
            }

            6 -> {
                json.decodeFromString(
                    ReviewsResponse.Companion.serializer() as KSerializer<ReviewsResponse>,
                    executeRequest(newAuthorizedRequest("$baseUrl/book/$bookId/reviews").build())
                )
            }

            else -> {
                // Reached for caseId 7 from both secondary constructors, and for any other
                // unmatched id.
                SyncManager.registerDevice()
                Unit
            }
        }
    }
}
