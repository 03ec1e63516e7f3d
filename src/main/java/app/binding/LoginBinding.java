/*
 * Holds the views of the login layout, whose top view is a ScrollView, as public final fields.
 * These are two text inputs, the sign-in buttons, a progress bar and an error text. It is built
 * only through its constructor from views the caller has already found.
 */
package app.binding;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** View binding of layout activity_login. */
public final class LoginBinding {
    public final ScrollView root;
    public final TextView errorView;
    public final Button forgotButton;
    public final MaterialButton googleButton;
    public final TextInputEditText passwordInput;
    public final ProgressBar progressBar;
    public final Button registerButton;
    public final MaterialButton signInButton;
    public final TextInputEditText usernameInput;

    /**
     * Stores the arguments unchanged. googleButton and signInButton are typed as MaterialButton,
     * while forgotButton and registerButton are plain Buttons, so the two pairs cannot be swapped
     * across types.
     */
    public LoginBinding(ScrollView root, TextView errorView, Button forgotButton, MaterialButton googleButton,
            TextInputEditText passwordInput, ProgressBar progressBar, Button registerButton,
            MaterialButton signInButton, TextInputEditText usernameInput) {
        this.root = root;
        this.errorView = errorView;
        this.forgotButton = forgotButton;
        this.googleButton = googleButton;
        this.passwordInput = passwordInput;
        this.progressBar = progressBar;
        this.registerButton = registerButton;
        this.signInButton = signInButton;
        this.usernameInput = usernameInput;
    }
}
