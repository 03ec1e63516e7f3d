/*
 * Signs an account out and refreshes its subscription display, both as suspend extensions of
 * AccountFragment. Sign-out clears the session, the Google sign-in client, stored preferences, web
 * cookies and SyncManager's caches, then opens LoginActivity and finishes the host activity.
 * Refreshing loads the library and sets the status, button and borrow text from it.
 * AccountCoroutine picks one of the two by kind.
 */
package app.ui.handlers

import android.content.Intent
import android.webkit.CookieManager
import androidx.core.content.edit
import androidx.core.view.isVisible
import app.model.AuthSession
import app.model.DeviceStore
import app.model.SyncManager
import com.calveto.ereader.R
import com.calveto.ereader.ui.LoginActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun AccountFragment.signOut() {
        // The session sign-out runs on the IO dispatcher and is not wrapped in runCatching, so if
        // it throws, none of the local clearing or navigation below happens.
        withContext(Dispatchers.IO) { AuthSession.signOut() }
        // Google client failures are swallowed so the local cleanup still runs.
        runCatching { GoogleSignIn.getClient(requireActivity(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut() }
        DeviceStore.prefs.edit { clear() }
        runCatching {
            CookieManager.getInstance().apply {
                removeAllCookies(null)
                flush()
            }
        }
        // Drop the cached data and its timestamps.
        SyncManager.cachedCatalogue = null
        SyncManager.cachedLibrary = null
        SyncManager.cachedPlans = null
        SyncManager.cachedCatalogueTime = 0L
        SyncManager.cachedLibraryTime = 0L
        SyncManager.cachedPlansTime = 0L
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to the signed-out
        // account's screens.
        startActivity(
            Intent(requireContext(), LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        activity?.finish()
}

suspend fun AccountFragment.refreshSubscription() {
        // Any load failure becomes null and the method returns without touching the views.
        val sub = runCatching {
            SyncManager.loadLibrary(false)
        }.getOrNull() ?: return
        // A null binding means the fragment's view is gone, so the result is dropped.
        val b = binding ?: return
        val subscribed = sub.subscribed
        b.status.text = getString(
            if (subscribed) R.string.subscription_active else R.string.subscription_none,
        )
        b.subscribe.setText(
            if (subscribed) R.string.renew_subscription else R.string.subscribe,
        )
        // Borrows are shown only to subscribers, though the text below is set either way.
        b.borrows.isVisible = subscribed
        b.borrows.text =
            resources.getString(R.string.borrows_summary, sub.borrowsOut, sub.borrowLimit)
}

/** The launch block Java hands to launch: kind 0 signs out, kind 1 refreshes the subscription. */
class AccountCoroutine(
    private val fragment: AccountFragment,
    unused: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0 or 1 does nothing.
        when (kind) {
            0 -> fragment.signOut()
            1 -> fragment.refreshSubscription()
        }
    }
}
