/*
 * Sends a sign-in request off the main thread and, on success, hands control to the activity's
 * attemptSignIn. On failure it ends the loading state and shows an error: the exception's own
 * message for ApiException, and a no-connection string for anything else. LoginCoroutine only
 * forwards its stored arguments.
 */
package app.ui.handlers

import app.model.ApiException
import app.model.signInRequest
import com.calveto.ereader.R
import com.calveto.ereader.ui.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun LoginActivity.signIn(username: String, password: String, source: Int) {
        try {
            withContext(Dispatchers.IO) { signInRequest(username, password, source) }
            attemptSignIn()
        } catch (e: ApiException) {
            setLoading(false)
            showError(e.message)
        } catch (e: Exception) {
            setLoading(false)
            showError(getString(R.string.no_connection))
        }
}

/** The launch block Java hands to launch: signs in after freeing the picked device. */
class LoginCoroutine(
    private val username: String,
    private val password: String,
    private val deviceId: Int,
    private val activity: LoginActivity,
    unused: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // deviceId is passed as signIn's source argument.
        activity.signIn(username, password, deviceId)
    }
}
