package app.session

import android.app.Activity
import android.content.Intent
import app.model.DeviceStore
import app.model.SyncManager
import com.calveto.ereader.ui.LoginActivity

/** Ends a session the server no longer accepts. */
object SessionGuard {

    /**
     * A 401 from the server: the stored session is dropped with the cached responses, and a
     * fresh Login task replaces this one.
     */
    @JvmStatic
    fun onUnauthorized(activity: Activity) {
        DeviceStore.prefs.edit().clear().apply()
        SyncManager.cachedCatalogue = null
        SyncManager.cachedLibrary = null
        SyncManager.cachedPlans = null
        SyncManager.invalidateCache()
        activity.startActivity(
            Intent(activity, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        activity.finish()
    }
}
