/*
 * Data-free SignInResult case; its only instance is INSTANCE.
 */
package app.ui.handlers;

public final class EmptyResult extends SignInResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
