package app.ui.handlers

import app.model.SyncManager
import com.calveto.ereader.R
import com.calveto.ereader.ui.ReaderActivity
import g.f_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OfflineSaveAction {

    /** Saves the book for offline reading, then closes the dialog and reports the result. */
    suspend fun saveOffline(activity: ReaderActivity, bookId: Int, dialog: f_2) {
        // The download runs off the main thread, and ok reports whether the save succeeded.
        val ok = withContext(Dispatchers.IO) {
            val apk = activity.applicationContext
            SyncManager.CONFIG.downloadBooks(apk, activity.bookId, bookId, DownloadProgressUpdater(activity, dialog))
        }
        // The activity may be destroyed during the download, and then nothing else is touched.
        if (activity.isDestroyed) return
        if (dialog.isShowing) dialog.dismiss()
        activity.showMessage(activity.getString(if (ok) R.string.offline_saved else R.string.offline_failed))
        // Rebuilds the options menu after every save attempt, whether it succeeded or failed.
        activity.invalidateOptionsMenu()
    }
}
