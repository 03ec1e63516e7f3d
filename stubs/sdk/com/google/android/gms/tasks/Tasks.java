package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' {@code Tasks}: makes tasks that are already complete, with a
 * result or with a failure.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new CompletedTask<>(null, e);
    }
}
