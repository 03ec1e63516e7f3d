/*
 * Holds the suspend work that the app's screens start from coroutines: signing in or registering,
 * checking for an app update, confirming a book purchase, loading a checkout quote, starting a
 * plan purchase, returning a book and building the main screen's tabs. ActivityTask is the single
 * entry point: its kind number selects one top-level function and casts its two untyped arguments
 * to that function's parameter types. Several calls move network work to Dispatchers.IO and then
 * apply the result to views on the calling context. The functions that catch errors show an
 * ApiException's own message, show the no-connection string for any other exception, and clear the
 * loading state or progress first.
 */
package app.model

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calveto.ereader.R
import com.calveto.ereader.ui.BookDetailActivity
import com.calveto.ereader.ui.CheckoutActivity
import com.calveto.ereader.ui.LoginActivity
import com.calveto.ereader.ui.MainActivity
import com.calveto.ereader.ui.PayActivity
import com.calveto.ereader.ui.PlansActivity
import com.calveto.ereader.ui.ReaderActivity
import com.calveto.ereader.ui.RegisterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.handlers.AccountFragment
import app.ui.handlers.HomeFragment
import app.ui.handlers.SettingsDialogListener
import app.ui.handlers.ShareHelper
import app.ui.handlers.ShelfFragment
import app.ui.handlers.StoreFragment
import kotlin.coroutines.Continuation
import okhttp3.FormBody
import okhttp3.Request

/**
 * Sends the username, password and device id as a form body to the auth release endpoint under
 * AuthSession.baseUrl and returns whatever AuthSession.executeRequest yields. The device id goes
 * as decimal text, so 7 is sent as "7".
 */
suspend fun signInRequest(username: String, password: String, deviceId: Int): String {
    val body = FormBody.Builder()
        .add("username", username)
        .add("password", password)
        .add("device_id", deviceId.toString())
        .build()

    val request = Request.Builder()
        .url("${AuthSession.baseUrl}/auth/release")
        .method("POST", body)
        .build()

    return AuthSession.executeRequest(request)
}

suspend fun checkForUpdate(activity: MainActivity, scope: CoroutineScope) {
    // A null result or no available update ends the check with no UI; otherwise the dialog's
    // message, title, buttons and cancelability all depend on the returned update.
    val update = SyncManager.checkForUpdate(69) ?: return

    if (!update.updateAvailable) return

    val body = StringBuilder().apply {
        append(activity.getString(R.string.update_body, update.versionName))
        append("\n")
        // The versions line pairs the fixed "2.28.2" and 69 with the offered versionName and
        // versionCode; 69 is the same value passed to the check above.
        append(activity.getString(
            R.string.update_versions,
            "2.28.2",
            69,
            update.versionName,
            update.versionCode
        ))
        // Notes are added after a blank line only when they hold non-whitespace text, so empty
        // notes leave no trailing gap.
        if (update.notes.isNotBlank()) {
            append("\n\n")
            append(update.notes)
        }
    }.toString()

    MaterialAlertDialogBuilder(activity).apply {
        setMessage(body)
        setTitle(
            if (update.required) R.string.update_required
            else R.string.update_available
        )
        // Download handling is delegated to SettingsDialogListener, which receives the scope and
        // the update.
        setPositiveButton(R.string.download, SettingsDialogListener(scope, activity, update))
        // A required update can't be dismissed by back press or an outside tap and gets no Later
        // button, so Download is its only action.
        setCancelable(!update.required)
        if (!update.required) {
            setNegativeButton(R.string.later, null)
        }
        // The check suspends first, so the activity may have finished meanwhile, and showing a
        // dialog on a finished activity can fail.
        if (!activity.isFinishing && !activity.isDestroyed) {
            show()
        }
    }
}

suspend fun shareBookDetail(activity: BookDetailActivity, book: Book) {
    ShareHelper.shareBook(activity, book)
}

/**
 * Waits on SyncManager.retryWithBackoff for the book, then hides the progress bar. A true result
 * wins over any status; otherwise "on-hold" or "pending" gives the pending message and any other s
 * gives the processing one. Every branch reloads the book with true.
 */
suspend fun checkBookPurchase(activity: BookDetailActivity, s: String) {
    val owned = SyncManager.retryWithBackoff(
        activity.bookId,
        8
    )
    activity.binding.progress.visibility = View.GONE
    when {
        owned -> {
            BookDetailActivity.showMessage(activity, activity.getString(R.string.purchase_complete))
            activity.loadBook(true)
        }
        s == "on-hold" || s == "pending" -> {
            BookDetailActivity.showMessage(activity, activity.getString(R.string.order_pending))
            activity.loadBook(true)
        }
        else -> {
            BookDetailActivity.showMessage(activity, activity.getString(R.string.order_processing))
            activity.loadBook(true)
        }
    }
}

/**
 * Signs in on IO, stores the result, then hands navigation to the activity. Both failure paths
 * clear the loading state before showing an error.
 */
suspend fun loginAndSync(activity: LoginActivity, username: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            AuthSession.signIn(username)
        }
        AuthSession.saveAuth(result)
        activity.navigateToMain()
    } catch (e: ApiException) {
        activity.setLoading(false)
        activity.showError(e.message)
    } catch (e: Exception) {
        activity.setLoading(false)
        activity.showError(activity.getString(R.string.no_connection))
    }
}

suspend fun loadMainFragments(activity: MainActivity, savedInstanceState: Bundle?) {
    // Nothing to set up when the launch was handled elsewhere
    if (ShareHelper.checkBlocked(activity)) return
    val fragmentManager = activity.supportFragmentManager
    // After a recreation the fragment manager already holds the tagged fragments, so they are
    // looked up rather than added again; adding would stack duplicates in the container.
    if (savedInstanceState != null) {
        // Reuse the fragments the system restored, creating any that are missing
        activity.home = fragmentManager.findFragmentByTag("home") as? HomeFragment ?: HomeFragment()
        activity.store = fragmentManager.findFragmentByTag("store") as? StoreFragment ?: StoreFragment()
        activity.shelf = fragmentManager.findFragmentByTag("shelf") as? ShelfFragment ?: ShelfFragment()
        activity.account = fragmentManager.findFragmentByTag("account") as? AccountFragment ?: AccountFragment()
        val tab = savedInstanceState.getInt("tab", R.id.tab_home)
        // Every added fragment is hidden and committed synchronously, and current is cleared, so
        // selecting the saved tab starts from nothing visible.
        val transaction = fragmentManager.beginTransaction()
        for (fragment in listOf(
            activity.home,
            activity.store,
            activity.shelf,
            activity.account
        )) {
            if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNow()
        activity.current = null
        activity.binding.bottomNav.selectedItemId = tab
        // Home is shown explicitly only when the saved tab is home; any other saved tab is left to
        // the bottom navigation selection.
        if (tab == R.id.tab_home) {
            activity.showFragment(activity.home, "")
        }
        return
    }
    activity.home = HomeFragment()
    activity.store = StoreFragment()
    activity.shelf = ShelfFragment()
    activity.account = AccountFragment()
    // On a fresh start all four fragments are added under the tags the restore path looks up, with
    // home added last and the only one left visible.
    fragmentManager.beginTransaction()
        .add(R.id.container, activity.account, "account")
        .hide(activity.account)
        .add(R.id.container, activity.shelf, "shelf")
        .hide(activity.shelf)
        .add(R.id.container, activity.store, "store")
        .hide(activity.store)
        .add(R.id.container, activity.home, "home")
        .commit()
    activity.current = activity.home
    activity.setLogoVisible(true)
}

/**
 * Loads the quote for the activity's productId and s on IO, stores and binds it, then starts
 * follow-ups on the activity's lifecycleScope.
 */
suspend fun loadQuote(activity: PayActivity, s: String) {
    try {
        val productId = activity.productId
        val quote = withContext(Dispatchers.IO) {
            ActivityCoroutine(productId, s).run() as OrderQuote
        }
        activity.checkoutQuote = quote
        activity.setLoading(false)
        PayActivity.bindQuote(activity, quote)
        // These two checks are independent, so a quote that is both not free and paid starts both
        // follow-ups.
        if (!quote.free) {
            activity.lifecycleScope.launch {
                UiActionCoroutine(activity, quote, null, 7)(this)
            }
        }
        if (quote.paid) {
            activity.binding.pay.visibility = View.VISIBLE
            activity.lifecycleScope.launch {
                ActivityCoroutine(activity, 2).run()
            }
        }
    } catch (e: ApiException) {
        activity.setLoading(false)
        activity.showSnackbar(e.message)
    } catch (e: Exception) {
        activity.setLoading(false)
        activity.showSnackbar(activity.getString(R.string.no_connection))
    }
}

/**
 * When SyncManager.ready is true, PayActivity opens with the plan's product id and name. Otherwise
 * a checkout session is created on IO and its URL opened in CheckoutActivity. Both paths go
 * through checkoutLauncher, and every exit hides the progress bar.
 */
suspend fun startPurchase(activity: PlansActivity, plan: Plan) {
    if (SyncManager.ready) {
        activity.binding.progress.visibility = View.GONE
        val intent = Intent(activity, PayActivity::class.java)
            .putExtra("product_id", plan.productId)
            .putExtra("title", plan.name)
        activity.checkoutLauncher.launch(intent)
        return
    }
    try {
        val session = withContext(Dispatchers.IO) {
            BookApiCoroutine(4, plan.productId).run() as CheckoutSession
        }
        activity.binding.progress.visibility = View.GONE
        val intent = Intent(activity, CheckoutActivity::class.java)
            .putExtra("url", session.checkoutUrl)
        activity.checkoutLauncher.launch(intent)
    } catch (e: ApiException) {
        activity.binding.progress.visibility = View.GONE
        PlansActivity.showMessage(activity, e.message)
    } catch (e: Exception) {
        activity.binding.progress.visibility = View.GONE
        PlansActivity.showMessage(activity, activity.getString(R.string.no_connection))
    }
}

suspend fun openBookReader(activity: ReaderActivity, book: Book) {
    ShareHelper.shareBook(activity, book)
}

/**
 * Same sign-in and save as loginAndSync, but it starts MainActivity itself with CLEAR_TASK and
 * NEW_TASK so the existing back stack is dropped, then finishes.
 */
suspend fun registerAccount(activity: RegisterActivity, username: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            AuthSession.signIn(username)
        }
        AuthSession.saveAuth(result)
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        activity.finish()
    } catch (e: ApiException) {
        activity.setLoading(false)
        activity.showError(e.message)
    } catch (e: Exception) {
        activity.setLoading(false)
        activity.showError(activity.getString(R.string.no_connection))
    }
}

suspend fun resetSync(fragment: ShelfFragment, book: Book) {
    try {
        // Calls the book API with kind 5 and the book's id on IO, then resets the catalogue,
        // library and plans timestamps to 0 before showing the returned message and reloading the
        // shelf.
        withContext(Dispatchers.IO) {
            BookApiCoroutine(5, book.id).run()
        }
        SyncManager.cachedCatalogueTime = 0L
        SyncManager.cachedLibraryTime = 0L
        SyncManager.cachedPlansTime = 0L
        val message = fragment.getString(R.string.returned)
        ShelfFragment.showMessage(fragment, message)
        fragment.load(true, true)
    } catch (e: ApiException) {
        // If the fragment's binding is null, the error is dropped without any message or refresh
        // change.
        val binding = fragment.binding ?: return
        binding.swipeRefresh.isRefreshing = false
        ShelfFragment.showMessage(fragment, e.message)
    } catch (e: Exception) {
        val binding = fragment.binding ?: return
        binding.swipeRefresh.isRefreshing = false
        ShelfFragment.showMessage(fragment, fragment.getString(R.string.no_connection))
    }
}

/**
 * The launch block Java hands to launch: kind picks the function above, in file order from 0.
 * Kind 0 (signInRequest) takes three values and is called directly instead. Kind 10 gets the book
 * first and the shelf second.
 */
class ActivityTask(
    private val a: Any?,
    private val b: Any?,
    unused: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    // The update check (kind 1) takes only the activity; the scope comes with the launch.
    constructor(activity: MainActivity, unused: Continuation<*>?) : this(activity, null, unused, 1)

    /**
     * Casts a and b to the selected function's parameters, so a mismatched pair throws
     * ClassCastException. A kind outside 1 to 10 does nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> checkForUpdate(a as MainActivity, scope)
            2 -> shareBookDetail(a as BookDetailActivity, b as Book)
            3 -> checkBookPurchase(a as BookDetailActivity, b as String)
            4 -> loginAndSync(a as LoginActivity, b as String)
            5 -> loadMainFragments(a as MainActivity, b as Bundle?)
            6 -> loadQuote(a as PayActivity, b as String)
            7 -> startPurchase(a as PlansActivity, b as Plan)
            8 -> openBookReader(a as ReaderActivity, b as Book)
            9 -> registerAccount(a as RegisterActivity, b as String)
            // Kind 10 is the only case where a and b are swapped: a is the book and b the
            // fragment.
            10 -> resetSync(b as ShelfFragment, a as Book)
        }
    }
}
