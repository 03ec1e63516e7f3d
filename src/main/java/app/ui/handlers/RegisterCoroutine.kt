package app.ui.handlers

import app.model.ApiException
import app.model.AuthSession
import com.calveto.ereader.R
import com.calveto.ereader.ui.RegisterActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts a registration (RegisterActivity.submitForm): POST /register/start has the server e-mail
 * a code, then the code dialog asks for it. The launch site passes no continuation (null).
 */
class RegisterCoroutine(
    private val email: String,
    private val activity: RegisterActivity,
    private val name: String,
    private val password: String,
    unused: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) { AuthSession.startRegistration(email) }
            activity.setLoading(false)
            RegisterActivity.showOtpDialog(activity, name, email, password)
        } catch (e: ApiException) {
            activity.setLoading(false)
            activity.showError(e.message)
        } catch (e: Exception) {
            activity.setLoading(false)
            activity.showError(activity.getString(R.string.no_connection))
        }
    }
}
