package app.ui.handlers

import app.model.SyncManager
import com.calveto.ereader.R
import com.calveto.ereader.ui.ReaderActivity
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The launch block Java hands to launch: saves the book with count chapters offline. */
class OfflineSaveAction(
    private val activity: ReaderActivity,
    private val dialog: AlertDialog,
    private val count: Int,
    unused: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        saveOffline(activity, count, dialog)
    }

    /** Saves the book for offline reading, then closes the dialog and reports the result. */
    suspend fun saveOffline(activity: ReaderActivity, bookId: Int, dialog: AlertDialog) {
        // Each chapter is fetched off the main thread while the progress updates stay on this
        // one, and ok reports whether the save succeeded.
        val ok = run {
            val apk = activity.applicationContext
            SyncManager.downloadBook(apk, activity.bookId, bookId, DownloadProgressUpdater(activity, dialog))
        }
        // The activity may be destroyed during the download, and then nothing else is touched.
        if (activity.isDestroyed) return
        if (dialog.isShowing) dialog.dismiss()
        activity.showMessage(activity.getString(if (ok) R.string.offline_saved else R.string.offline_failed))
        // Rebuilds the options menu after every save attempt, whether it succeeded or failed.
        activity.invalidateOptionsMenu()
    }
}
