package app.model

import app.model.AuthSession.base
import app.model.AuthSession.executeRequest
import app.model.AuthSession.json
import app.model.AuthSession.newAuthorizedRequest
import okhttp3.FormBody
import okhttp3.RequestBody.Companion.toRequestBody

// The case id selects which book API request is run
class BookApiCoroutine(
    val caseId: Int,
    var bookId: Int
) {
    // Without a book id only the device registration runs
    constructor() : this(7, 0)

    /**
     * Read cases return a decoded body. Borrow returns the raw result of executeRequest. Return
     * and device registration return Unit.
     */
    suspend fun run(): Any {
        return when (caseId) {
            0 -> {
                json.decodeFromString(
                    BookmarksResponse.serializer(),
                    executeRequest(newAuthorizedRequest("$base/book/$bookId/bookmarks").execute())
                )
            }

            1 -> {
                val body = FormBody.Builder().build()
                val request = newAuthorizedRequest("${base}/book/$bookId/borrow")
                request.method("POST", body)
                executeRequest(request.execute())
            }

            2 -> {
                val body = FormBody.Builder().add("book_id", bookId.toString()).build()
                val request = newAuthorizedRequest("$base/checkout-session")
                request.method("POST", body)
                json.decodeFromString(
                    CheckoutSession.serializer(),
                    executeRequest(request.execute())
                )
            }

            3 -> {
                json.decodeFromString(
                    BookManifest.serializer(),
                    executeRequest(newAuthorizedRequest("$base/book/$bookId/manifest").execute())
                )
            }

            4 -> {
                // This endpoint takes the value held in bookId as a product id.
                val body = FormBody.Builder().add("product_id", bookId.toString()).build()
                val request = newAuthorizedRequest("$base/plan-session")
                request.method("POST", body)
                json.decodeFromString(
                    CheckoutSession.serializer(),
                    executeRequest(request.execute())
                )
            }

            5 -> {
                // The return POST carries an empty body with no media type.
                val body = "".toRequestBody(null)
                val request = newAuthorizedRequest("$base/book/$bookId/return")
                request.method("POST", body)
                executeRequest(request.execute())
                // The response text is dropped, so callers get Unit rather than a body.
                Unit
            }

            6 -> {
                json.decodeFromString(
                    ReviewsResponse.serializer(),
                    executeRequest(newAuthorizedRequest("$base/book/$bookId/reviews").execute())
                )
            }

            else -> {
                // Any case id outside 0 to 6 registers the device, including the 7 used by the
                // no-argument constructor.
                ApiRepository.registerDevice()
                Unit
            }
        }
    }
}
