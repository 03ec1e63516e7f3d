package app.model

import android.content.Intent
import android.view.View
import app.image.ImageLoader
import app.image.request.ImageRequest
import app.image.target.ImageViewTarget
import app.image.util.ViewRequests
import app.ui.handlers.AccountFragment
import app.ui.DeviceLimitListener
import app.ui.handlers.HomeFragment
import app.ui.handlers.StoreFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calveto.ereader.R
import com.calveto.ereader.notifications.FcmService
import com.calveto.ereader.ui.BookDetailActivity
import com.calveto.ereader.ui.LoginActivity
import com.calveto.ereader.ui.PayActivity
import com.calveto.ereader.ui.PlansActivity
import com.calveto.ereader.ui.ReaderActivity
import com.calveto.ereader.ui.SupportActivity
import com.calveto.ereader.ui.WebActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONObject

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
        val url = ApiClient.base
        ApiClient.executeRequest(
            ApiClient.newAuthorizedRequest("$url/order/verify")
                .post(body)
                .build()
        )
    }

private suspend fun loadCoverImage(
    imageLoader: ImageLoader,
    request: ImageRequest
) = coroutineScope {
        // Runs the request on the main thread while the attached view keeps track of it.
        val job = async(Dispatchers.Main.immediate) {
            imageLoader.executeMain(request)
        }
        val target = request.target
        if (target is ImageViewTarget) {
            ViewRequests.managerOf(target.view).dispose()
        }
        job.await()
    }

private suspend fun saveDeviceSettings(context: FcmService, token: String) {
    // Every failure is swallowed here, including coroutine cancellation.
    runCatching {
        val appId = context.packageName
        withContext(Dispatchers.IO) {
            ApiClient.registerPush(token, appId)
        }
    }
}

private suspend fun openWebOrders(fragment: AccountFragment, fallbackUrl: String) {
        // If the account lookup fails, the fallback URL is opened instead.
        val account = runCatching { ApiClient.fetchAccount() }.getOrNull()
        // A null binding means the view was destroyed during the fetch, so nothing is started.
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
            activity.razorpayGateway.fetchPrices(book.bookId)
        }.getOrDefault(emptyMap())
        // A failed fetch yields an empty map, so this falls back to the book's own price text,
        // then to the plain buy label.
        val price = prices[book.bookId] ?: book.priceText
        // Another book may be shown by the time prices arrive, so the button is updated only while
        // the same book is displayed.
        if (activity.book?.id == book.id) {
            activity.binding.purchaseButton.text = price?.let { activity.getString(R.string.buy_for, it) }
                ?: activity.getString(R.string.buy)
        }
    }

private suspend fun loadCatalogPrices(fragment: HomeFragment) {
        val prices = runCatching {
            fragment.gateway.fetchPrices()
        }.getOrDefault(emptyMap())
        // The view may have been destroyed while prices loaded.
        fragment.binding ?: return
        fragment.newAdapter.setPrices(prices)
    }

private suspend fun loginAndRegister(
    username: String,
    password: String,
    activity: LoginActivity
) {
        try {
            val authPayload = ApiClient.login(username, password)
            ApiClient.saveAuth(authPayload)
            activity.navigateToMain()
        } catch (error: ApiException) {
            activity.setLoading(false)
            val message = error.message
            // A 409 with a device list opens a picker; an empty or unparseable list falls through
            // to the plain error.
            if (error.code == 409) {
                val devices = parseDevices(error.body)
                if (devices.isNotEmpty()) {
                    val deviceLabels = devices.map { device ->
                        buildString {
                            append(device.name.ifBlank { activity.getString(R.string.unnamed_device) })
                            // Only the first 16 characters of last_seen are shown, and the line is
                            // left out when they are blank.
                            if (device.lastSeen.take(16).isNotBlank()) append("\n").append(device.lastSeen.take(16))
                        }
                    }.toTypedArray()
                    activity.showError(message)
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.device_limit_title)
                        .setItems(deviceLabels, DeviceLimitListener(activity, username, password, devices))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                    return
                }
            }
            activity.showError(message)
        } catch (e: Exception) {
            activity.setLoading(false)
            activity.showError(activity.getString(R.string.no_connection))
        }
    }

private suspend fun applyPayCoupon(activity: PayActivity, quoteSentDuringPrefetch: OrderQuote) {
        val price = runCatching {
            activity.gateway().fetchPrice()
        }.getOrNull() ?: return
        // The quote may have been replaced while the price was fetched, so the fields are filled
        // only if the current checkout still has the same order id as the prefetched quote; a null
        // quote also returns.
        if (activity.checkoutQuote?.orderId != quoteSentDuringPrefetch.orderId) return
        activity.binding.couponInput.setText(price)
        activity.binding.couponError.visibility = View.GONE
        activity.binding.totalText.text = price
        activity.binding.payButton.text = activity.getString(R.string.pay_amount, price)
    }

private suspend fun loadPlanPrices(activity: PlansActivity) {
        val prices = runCatching {
            activity.gateway.fetchPrices()
        }.getOrDefault(emptyMap())
        // Fetched prices overwrite earlier overrides with the same key; on failure the plans are
        // still rendered with the existing ones.
        activity.priceOverrides.putAll(prices)
        activity.renderPlans(activity.plans)
    }

private suspend fun saveReaderBookmark(activity: ReaderActivity, note: String) {
        try {
            val chapterIndex = activity.chapterIndex
            val progress = activity.progressPercent
            val id = activity.bookId
            withContext(Dispatchers.IO) {
                ApiClient.saveBookmark(id, chapterIndex, progress, note)
            }
            val payload = withContext(Dispatchers.IO) {
                ApiClient.fetchBookmarks(activity.bookId)
            }
            activity.bookmarks = payload.bookmarks
            activity.showMessage(activity.getString(R.string.bookmark_saved))
        } catch (error: ApiException) {
            activity.showMessage(error.message)
        } catch (e: Exception) {
            activity.showMessage(activity.getString(R.string.no_connection))
        }
    }

private suspend fun preferLocal(activity: ReaderActivity, loaded: Progress) {
        runCatching {
            val id = activity.bookId
            withContext(Dispatchers.IO) {
                ApiClient.saveProgress(id, loaded.spineIndex, loaded.scrollPct)
            }
        }.onSuccess {
            // Local progress is cleared only after the server accepted it; on failure it stays.
            BookStatePrefs.clearProgress(activity, activity.bookId)
        }
    }

private suspend fun loadHomeOrPurchases(fragment: StoreFragment) {
    val prices = runCatching { fragment.gateway.fetchPrices() }.getOrDefault(emptyMap())
    if (fragment.binding != null) fragment.adapter.setPrices(prices)
}

private suspend fun sendSupport(activity: SupportActivity, subject: String, message: String) {
    try {
        val deviceInfo = SupportActivity.deviceInfo()
        withContext(Dispatchers.IO) {
            ApiClient.sendSupport(subject, message, deviceInfo)
        }
        activity.setSending(false)
        activity.showMessage(activity.getString(R.string.support_sent))
        // The screen closes 1200 ms after the success message.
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
 * A null or malformed body, or one missing data.devices, gives an empty list; a missing id becomes
 * 0 and a missing string becomes empty.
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
                        id = device.optInt("id"),
                        name = device.optString("name"),
                        platform = device.optString("platform"),
                        lastSeen = device.optString("last_seen")
                    )
                }
            }.orEmpty()
    }.getOrDefault(emptyList())
}
