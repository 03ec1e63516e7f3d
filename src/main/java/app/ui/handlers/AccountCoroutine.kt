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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import v4.b_2

/**
 * Signs out on the server first, then wipes local state, then opens a fresh login task.
 */
suspend fun AccountFragment.signOut() {
        withContext(Dispatchers.IO) { AuthSession.signOut() }
        // A failure here must not stop the rest of the sign-out.
        runCatching { b_2.d(requireActivity()).c() }
        DeviceStore.prefs.edit { clear() }
        runCatching {
            CookieManager.getInstance().apply {
                removeAllCookies(null)
                flush()
            }
        }
        // Drop the cached data and its timestamps.
        SyncManager.cachedConfig = null
        SyncManager.cachedSubscription = null
        SyncManager.cachedLibrary = null
        SyncManager.configCachedAt = 0L
        SyncManager.subscriptionCachedAt = 0L
        SyncManager.libraryCachedAt = 0L
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to this account
        // screen.
        startActivity(
            Intent(requireContext(), LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        activity?.finish()
}

/**
 * If the subscription load fails, the screen is left unchanged.
 */
suspend fun AccountFragment.refreshSubscription() {
        val sub = runCatching {
            SyncManager.loadSubscription(false)
        }.getOrNull() ?: return
        // Checked after the suspending load because the view may have been destroyed meanwhile.
        val b = binding ?: return
        val subscribed = sub.subscribed
        b.statusText.text = getString(
            if (subscribed) R.string.subscription_active else R.string.subscription_none,
        )
        b.actionButton.setText(
            if (subscribed) R.string.renew_subscription else R.string.subscribe,
        )
        // The summary text is still set when hidden, so it is current if it becomes visible.
        b.borrowsText.isVisible = subscribed
        b.borrowsText.text =
            resources.getString(R.string.borrows_summary, sub.borrowsOut, sub.borrowLimit)
}
