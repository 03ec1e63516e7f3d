/*
 * Runs one of thirteen suspend tasks for the app's screens and push service, chosen by an integer
 * kind inside a coroutine launch block. UiActionCoroutine holds up to four untyped arguments and,
 * when invoked, casts them to the types that kind's private function takes and calls it. Network
 * calls run on Dispatchers.IO, and view updates happen after they return. Price loaders turn
 * failures into an empty map so screens keep their own text. Several tasks re-check the binding,
 * book or quote before touching views, because the screen may have changed while the call was
 * suspended.
 */
package app.model

import android.content.Intent
import android.view.View
import coil.ImageLoader
import coil.request.ImageRequest
import app.ui.handlers.AccountFragment
import app.ui.handlers.AccountChoiceListener
import app.ui.handlers.HomeFragment
import app.ui.handlers.StoreFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calveto.ereader.R
import com.calveto.ereader.data.RazorpayGateway
import com.calveto.ereader.notifications.FcmService
import com.calveto.ereader.ui.BookDetailActivity
import com.calveto.ereader.ui.LoginActivity
import com.calveto.ereader.ui.PayActivity
import com.calveto.ereader.ui.PlansActivity
import com.calveto.ereader.ui.ReaderActivity
import com.calveto.ereader.ui.SupportActivity
import com.calveto.ereader.ui.WebActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import okhttp3.FormBody
import org.json.JSONObject

/**
 * Posts the local order id as decimal text together with the three gateway values to the
 * order/verify path under the session base URL, on the IO dispatcher; invoke discards whatever
 * executeRequest returns.
 */
private suspend fun verifyPaymentOrder(
    orderId: Int,
    razorpayPaymentId: String,
    razorpayOrderId: String,
    razorpaySignature: String
) = withContext(Dispatchers.IO) {
        val body = FormBody.Builder()
            .add("order_id", orderId.toString())
            .add("razorpay_payment_id", razorpayPaymentId)
            .add("razorpay_order_id", razorpayOrderId)
            .add("razorpay_signature", razorpaySignature)
            .build()
        val url = AuthSession.baseUrl
        AuthSession.executeRequest(
            AuthSession.newAuthorizedRequest("$url/order/verify")
                .post(body)
                .build()
        )
    }

private suspend fun loadCoverImage(
    imageLoader: ImageLoader,
    request: ImageRequest
) = imageLoader.execute(request)

private suspend fun registerPushToken(context: FcmService, token: String) {
    // runCatching swallows every failure here, including coroutine cancellation, so a failed
    // registration is never reported to the caller.
    runCatching {
        val appId = context.packageName
        withContext(Dispatchers.IO) {
            AuthSession.registerPush(token, appId)
        }
    }
}

private suspend fun openWebOrders(fragment: AccountFragment, fallbackUrl: String) {
        // A failed account fetch yields null, so the fallback URL is then used for both the url
        // and plain_url extras.
        val account = runCatching { withContext(Dispatchers.IO) { AuthSession.fetchAccount() } }.getOrNull()
        // A null binding after the suspension means the fragment's view is gone, so no WebActivity
        // is started.
        fragment.binding ?: return
        fragment.startActivity(
            Intent(fragment.requireContext(), WebActivity::class.java)
                .putExtra("url", account?.url ?: fallbackUrl)
                .putExtra("plain_url", fallbackUrl)
                .putExtra("title", fragment.getString(R.string.orders_and_account))
        )
    }



private suspend fun loadBookPrice(activity: BookDetailActivity, book: Book) {
        val prices = runCatching {
            (activity.razorpayGateway.value as RazorpayGateway).fetchPrices(book.playProductId)
        }.getOrDefault(emptyMap())
        // The store price wins when present; on fetch failure the empty map falls through to
        // book.priceText, and if that is null too the button shows the plain buy string.
        val price = prices[book.playProductId] ?: book.priceText
        // Skips the update when the activity now shows a different book than the one this fetch
        // started for.
        if (activity.book?.id == book.id) {
            activity.binding.buy.text = price?.let { activity.getString(R.string.buy_for, it) }
                ?: activity.getString(R.string.buy)
        }
    }

private suspend fun loadHomePrices(fragment: HomeFragment) {
        val prices = runCatching {
            (fragment.gateway.value as RazorpayGateway).fetchPrices()
        }.getOrDefault(emptyMap())
        fragment.binding ?: return
        fragment.newAdapter.addPrices(prices)
    }

private suspend fun signIn(
    username: String,
    password: String,
    activity: LoginActivity
) {
        try {
            val authPayload = withContext(Dispatchers.IO) { AuthSession.login(username, password) }
            // Auth is saved only after login returns without throwing, so navigation never happens
            // with an unsaved session.
            AuthSession.saveAuth(authPayload)
            activity.navigateToMain()
        } catch (error: ApiException) {
            activity.setLoading(false)
            val message = error.message
            // HTTP 409 with a parsable device list opens a chooser. Each label is the device name,
            // or the unnamed string when blank, plus the first 16 characters of lastSeen on a
            // second line when those are not blank.
            if (error.code == 409) {
                val devices = parseDevices(error.body)
                if (devices.isNotEmpty()) {
                    val deviceLabels = devices.map { device ->
                        buildString {
                            append(device.name.ifBlank { activity.getString(R.string.unnamed_device) })
                            if (device.lastSeen.take(16).isNotBlank()) append("\n").append(device.lastSeen.take(16))
                        }
                    }.toTypedArray()
                    activity.showError(message)
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.device_limit_title)
                        .setItems(deviceLabels, AccountChoiceListener(activity, username, password, devices))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                    // Returning here stops the same message from being shown a second time at the
                    // end of the branch.
                    return
                }
            }
            // Reached for any other API error and for a 409 whose body yields no devices.
            activity.showError(message)
        } catch (e: Exception) {
            activity.setLoading(false)
            // Any non-API exception is reported as a connection problem, whatever its cause.
            activity.showError(activity.getString(R.string.no_connection))
        }
    }

private suspend fun loadQuotePrice(activity: PayActivity, quoteSentDuringPrefetch: OrderQuote) {
        val price = runCatching {
            activity.getGateway().fetchPrice()
        }.getOrNull() ?: return
        // The quote may have been replaced during the fetch; a differing orderId means this price
        // belongs to an older quote and is dropped.
        if (activity.checkoutQuote?.orderId != quoteSentDuringPrefetch.orderId) return
        activity.binding.coupon.setText(price)
        activity.binding.couponError.visibility = View.GONE
        activity.binding.total.text = price
        activity.binding.pay.text = activity.getString(R.string.pay_amount, price)
    }

private suspend fun loadPlanPrices(activity: PlansActivity) {
        val prices = runCatching {
            (activity.gateway.value as RazorpayGateway).fetchPrices()
        }.getOrDefault(emptyMap())
        // putAll merges, so ids missing from a new result keep any override already stored;
        // renderPlans then redraws with the merged map.
        activity.priceOverrides.putAll(prices)
        activity.renderPlans(activity.plans)
    }

private suspend fun saveReaderBookmark(activity: ReaderActivity, note: String) {
        try {
            // Chapter, scroll position and id are read before the IO switch, so the saved bookmark
            // matches the screen at the moment of the request.
            val chapterIndex = activity.chapterIndex
            val progress = activity.scrollPct
            val id = activity.bookId
            withContext(Dispatchers.IO) {
                AuthSession.saveBookmark(id, chapterIndex, progress, note)
            }
            val payload = withContext(Dispatchers.IO) {
                // The list is reloaded after saving; a result that is not a BookmarkList throws
                // and ends in the generic connection message.
                BookApiCoroutine(0, activity.bookId).run() as BookmarkList
            }
            activity.bookmarks = payload.bookmarks
            activity.showMessage(activity.getString(R.string.bookmark_saved))
        } catch (error: ApiException) {
            activity.showMessage(error.message)
        } catch (e: Exception) {
            activity.showMessage(activity.getString(R.string.no_connection))
        }
    }

private suspend fun sendLocalProgress(activity: ReaderActivity, loaded: Progress) {
        runCatching {
            val id = activity.bookId
            withContext(Dispatchers.IO) {
                AuthSession.saveProgress(id, loaded.spineIndex, loaded.scrollPct)
            }
        }.onSuccess {
            // The sent flag is set only on success, so a failed upload leaves the book marked as
            // unsent.
            BookStatePrefs.markProgressSent(activity, activity.bookId)
        }
    }

private suspend fun loadStorePrices(fragment: StoreFragment) {
    val prices = runCatching { (fragment.gateway.value as RazorpayGateway).fetchPrices() }.getOrDefault(emptyMap())
    // Prices are added only while the fragment still has a view.
    if (fragment.binding != null) fragment.adapter.addPrices(prices)
}

private suspend fun sendSupport(activity: SupportActivity, subject: String, message: String) {
    try {
        val deviceInfo = SupportActivity.deviceInfo()
        withContext(Dispatchers.IO) {
            AuthSession.sendSupport(subject, message, deviceInfo)
        }
        activity.setSending(false)
        activity.showMessage(activity.getString(R.string.support_sent))
        // The message stays visible for 1200 ms before the activity closes.
        activity.binding.root.postDelayed({ activity.finish() }, 1200)
    } catch (error: ApiException) {
        activity.setSending(false)
        activity.showMessage(error.message)
    } catch (e: Exception) {
        activity.setSending(false)
        activity.showMessage(activity.getString(R.string.no_connection))
    }
}

/**
 * A null or malformed body, or one without data.devices, gives an empty list. Missing id fields
 * become 0 and missing text fields become empty strings.
 */
private fun parseDevices(body: String?): List<DeviceInfo> {
    return runCatching {
        JSONObject(body.orEmpty())
            .optJSONObject("data")
            ?.optJSONArray("devices")
            ?.let { devices ->
                (0 until devices.length()).map { index ->
                    val device = devices.getJSONObject(index)
                    DeviceInfo(
                        device.optInt("id"),
                        device.optString("name"),
                        device.optString("platform"),
                        device.optString("last_seen")
                    )
                }
            }.orEmpty()
    }.getOrDefault(emptyList())
}

/** The store-price step of the book detail screen: the buy label with the store price. */
suspend fun runPlayUiAction(book: Book, activity: BookDetailActivity, allowAutoPromptReturn: Boolean) {
    // Takes the same path as kind 4, with the arguments passed in their typed order.
    loadBookPrice(activity, book)
}

/**
 * The launch block Java hands to launch: kind picks the function above, in file order from 0
 * (0 takes the order id, payment id, Razorpay order id and signature in a to d).
 */
class UiActionCoroutine(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    unused: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The shorter constructors fill the trailing arguments with null, so kinds that read c or d
     * need the longer forms.
     */
    constructor(a: Any?, b: Any?, unused: Continuation<*>?, kind: Int) : this(a, b, null, null, unused, kind)

    constructor(a: Any?, b: Any?, c: Any?, unused: Continuation<*>?, kind: Int) : this(a, b, c, null, unused, kind)

    // The push-token form (kind 2): the token, then the service.
    constructor(token: String, service: FcmService, unused: Continuation<*>?) : this(token, service, null, null, unused, 2)

    /**
     * Each cast throws ClassCastException when the stored arguments do not fit the kind, and a
     * kind outside 0 to 12 does nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> verifyPaymentOrder(a as Int, b as String, c as String, d as String)
            1 -> loadCoverImage(a as ImageLoader, b as ImageRequest)
            // The push form stores the token in a and the service in b, so they are swapped here
            // to match the function's parameter order.
            2 -> registerPushToken(b as FcmService, a as String)
            3 -> openWebOrders(a as AccountFragment, b as String)
            4 -> loadBookPrice(a as BookDetailActivity, b as Book)
            5 -> loadHomePrices(a as HomeFragment)
            6 -> signIn(a as String, b as String, c as LoginActivity)
            7 -> loadQuotePrice(a as PayActivity, b as OrderQuote)
            8 -> loadPlanPrices(a as PlansActivity)
            9 -> saveReaderBookmark(a as ReaderActivity, b as String)
            10 -> sendLocalProgress(a as ReaderActivity, b as Progress)
            11 -> loadStorePrices(a as StoreFragment)
            // Support takes the activity from c and the subject and message from a and b.
            12 -> sendSupport(c as SupportActivity, a as String, b as String)
        }
    }
}
