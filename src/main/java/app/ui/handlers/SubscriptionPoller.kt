/*
 * Polls the server after a purchase, up to 8 times at 1.8-second intervals (at most about 14.4 s),
 * and stops once a plan fetch reports subscribed. A failed fetch counts as not active. It then
 * zeroes SyncManager's cached timestamps, hides the progress bar, and shows the outcome; on
 * success it sets RESULT_OK and reloads the plans.
 */
package app.ui.handlers

import android.app.Activity
import android.view.View
import com.calveto.ereader.R
import com.calveto.ereader.ui.PlansActivity
import kotlinx.coroutines.delay
import app.model.AuthSession
import app.model.SyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionPoller(private val activity: PlansActivity, private val status: String) {

    suspend fun poll() {

        var active = false

        // Check up to 8 times whether the subscription has become active
        for (attempt in 0 until 8) {

            // The delay comes before each check, so the first fetch happens 1.8 s after the call.
            delay(1800L)

            active = runCatching {

                withContext(Dispatchers.IO) { AuthSession.fetchPlans() }.subscribed

            }.getOrDefault(false)

            if (active) break
        }

        SyncManager.cachedCatalogueTime = 0L

        SyncManager.cachedLibraryTime = 0L

        SyncManager.cachedPlansTime = 0L

        activity.binding.progress.visibility = View.GONE

        if (active) {

            PlansActivity.showMessage(activity, activity.getString(R.string.subscription_started))

            activity.setResult(Activity.RESULT_OK)

            activity.loadPlans(true)

        } else if (status == "on-hold" || status == "pending") {

            PlansActivity.showMessage(activity, activity.getString(R.string.order_pending))

        } else PlansActivity.showMessage(activity, activity.getString(R.string.order_processing))
    }
}
