package app.ui.handlers

import app.model.ApiException
import app.model.AuthSession
import com.calveto.ereader.R
import com.calveto.ereader.ui.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginActivity.signIn(username: String, password: String, source: Int) {
        try {
            withContext(Dispatchers.IO) { AuthSession.signIn(username, password, source) }
            // This runs only after the server sign-in succeeds; its own exceptions reach the same
            // handlers.
            attemptSignIn()
        } catch (e: ApiException) {
            setLoading(false)
            showError(e.message)
        } catch (e: Exception) {
            setLoading(false)
            showError(getString(R.string.no_connection))
        }
}
