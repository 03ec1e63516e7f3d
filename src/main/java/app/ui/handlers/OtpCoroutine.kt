package app.ui.handlers

import android.content.Intent
import app.model.ApiException
import app.model.AuthSession
import com.calveto.ereader.R
import com.calveto.ereader.ui.MainActivity
import com.calveto.ereader.ui.RegisterActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Confirms a registration with the e-mailed code (OtpConfirmListener): POST /register/verify
 * creates the account and signs in; the session is saved and Main opens as a new task. The launch
 * site passes no continuation (null) and kind 1.
 */
class OtpCoroutine(
    private val email: String,
    private val code: String,
    private val password: String,
    private val name: String,
    private val activity: RegisterActivity,
    unused: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val auth = withContext(Dispatchers.IO) {
                AuthSession.verifyRegistration(email, code, password, name)
            }
            AuthSession.saveAuth(auth)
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
}
