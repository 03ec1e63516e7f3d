package app.ui.handlers;

import v1.SignInResult;

/**
 * This result has no state, so one shared INSTANCE serves every use.
 */
public final class EmptyResult extends SignInResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
