/*
 * Builds share content for a book, sizes grid columns, and enforces an account's device block
 * policy. shareBook assembles the text, then calls prepareCoverUri, which loads the cover through
 * Coil, redraws it with toCoverBitmap, writes a JPEG to the cache and returns a FileProvider URI
 * for the share intent. checkBlocked fetches the policy, tests root signals before VPN, and hands
 * any match to showBlockedDialog, whose only button closes the app's activities.
 */
package app.ui.handlers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.model.Book
import app.model.BlockerLists
import app.model.SyncManager
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calveto.ereader.R
import java.io.File
import java.io.FileOutputStream
import kotlin.math.round

object ShareHelper {

    /**
     * Divides the screen width in dp by 118 and clamps it to 2..5; for example 411dp gives 3,
     * 800dp gives 6 and then 5, and 200dp gives 1 and then 2.
     */
    fun columnCount(context: Context): Int =
        (context.resources.configuration.screenWidthDp / 118).coerceIn(2, 5)

    /** Downloads the cover, fits it onto a 1200px white square and returns a shareable URI,
     *  or null when there is no cover or anything fails. */
    suspend fun prepareCoverUri(context: Context, book: Book): Uri? {
        val url = book.coverUrl.takeIf { !it.isNullOrBlank() } ?: return null
        return try {
            // Asks Coil for a non-hardware bitmap, because its pixels are later scaled and drawn
            // onto a software Canvas.
            val req = ImageRequest.Builder(context).data(url).allowHardware(false).build()
            val drawable = context.imageLoader.execute(req).drawable ?: return null
            // A drawable that is not a BitmapDrawable yields null instead of being rasterized.
            val source = (drawable as? BitmapDrawable)?.bitmap ?: return null
            val body = toCoverBitmap(source)
            val dir = File(context.cacheDir, "shared").apply { mkdirs() }
            // The name depends only on the book id, so sharing the same book again overwrites the
            // earlier file.
            val file = File(dir, "cover_${book.id}.jpg")
            FileOutputStream(file).use { body.compress(Bitmap.CompressFormat.JPEG, 92, it) }
            // The authority is the package name plus ".share"; getUriForFile throws when no
            // provider matches it, and the catch turns that into null.
            FileProvider.getUriForFile(context, context.packageName + ".share", file)
        } catch (e: Throwable) { null }
    }

    fun toCoverBitmap(src: Bitmap): Bitmap {
        val edge = 1200
        val out = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.WHITE)
        // The longer side is fitted to 1200px; a 600x900 cover scales by 1.333 to 800x1200 and is
        // drawn at x=200, y=0.
        val scale = edge.toFloat() / maxOf(src.width, src.height)
        val w = (src.width * scale).toInt()
        val h = (src.height * scale).toInt()
        val scaled = Bitmap.createScaledBitmap(src, w, h, true)
        canvas.drawBitmap(scaled, ((edge - w) / 2f), ((edge - h) / 2f), null)
        return out
    }

    /** Shows a blocking dialog and returns true when the account blocks rooted devices or VPNs
     *  and one is detected; a device counts as rooted when at least two signals match. */
    suspend fun checkBlocked(activity: Activity): Boolean {
        val policy = SyncManager.fetchBlockPolicy()
        if (policy.blockRoot) {
            // Four independent signals; only the number that are true matters.
            val signals = listOf(
                BlockerLists.filePaths.any { runCatching { File(it).exists() }.getOrDefault(false) },
                BlockerLists.packages.any { runCatching { activity.packageManager.getPackageInfo(it, PackageManager.GET_ACTIVITIES) }.isSuccess },
                Build.TAGS?.contains("test-keys") == true,
                runCatching {
                    // Any non-empty output from which counts as finding su, while failing to start
                    // the process counts as no signal.
                    val process = ProcessBuilder("which", "su").redirectErrorStream(true).start()
                    val output = process.inputStream.bufferedReader().readText()
                    process.waitFor()
                    output.trim().isNotEmpty()
                }.getOrDefault(false),
            ).count { it }
            // A test-keys build plus one listed file makes 2 and blocks, but any single signal
            // does not; because root is tested first, a device matching both shows only the root
            // dialog.
            if (signals >= 2) {
                showBlockedDialog(activity, R.string.blocked_root_title, R.string.blocked_root_body)
                return true
            }
        }
        if (policy.blockVpn) {
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Only the active network is checked, and a missing manager, network or capabilities
            // all evaluate to false.
            val vpn = cm?.activeNetwork?.let { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) } == true
            if (vpn) {
                showBlockedDialog(activity, R.string.blocked_vpn_title, R.string.blocked_vpn_body)
                return true
            }
        }
        return false
    }

    fun showBlockedDialog(activity: Activity, titleRes: Int, bodyRes: Int) {
        // No dialog is shown on a finishing activity, yet checkBlocked still returns true.
        if (activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
            .setTitle(titleRes)
            .setMessage(bodyRes)
            .setCancelable(false)
            .setPositiveButton(R.string.blocked_close) { _, _ -> activity.finishAffinity() }
            .show()
    }

    /** Text plus share link and, when available, the cover as an image. */
    suspend fun shareBook(context: Context, book: Book) {
        val text = buildString {
            append(book.title)
            if (!book.author.isNullOrBlank()) append("\n").append(context.getString(R.string.share_by, book.author))
            // Skip an empty rating line when the book isn't reviewed at all.
            if (book.ratingCount > 0 && book.rating > 0) {
                append("\n")
                // kotlin.math.round rounds half to even, so 4.5 gives 4 stars, and 0.3 rounds to 0
                // and is raised to 1 star.
                append("⭐".repeat(round(book.rating).toInt().coerceIn(1, 5)))
                append(" ").append(context.resources.getQuantityString(R.plurals.review_count, book.ratingCount, book.ratingCount))
            }
            // The price line appears only when the book is purchasable and has price text.
            book.priceText?.takeIf { book.purchasable }?.let {
                append("\n").append(context.getString(R.string.share_price, it))
            }
            if (!book.shareUrl.isNullOrBlank()) append("\n\n").append(book.shareUrl)
        }
        // Suspends while the cover is downloaded and written; null means the share falls back to
        // text alone.
        val shareImage = prepareCoverUri(context, book)
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_SUBJECT, book.title)
        // Attach the cover next to the text, only when one was prepared.
        if (shareImage != null) {
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, shareImage)
            // Lets the receiving app read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.type = "text/plain"
        }
        // NEW_TASK is added because the context may not be an Activity.
        context.startActivity(
            Intent.createChooser(intent, context.getString(R.string.share_book)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
