package app.ui.handlers;

/**
 * The outcome of a Google sign-in: app.ui.handlers.Token (an id token), Failure (a message) or
 * EmptyResult (cancelled, nobody signed in).
 */
public abstract class SignInResult {
}
