package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' {@code com.google.android.gms.tasks.Task}, with only the
 * members the app calls. A stand-in task is already complete when it is handed out (see
 * {@link Tasks}), so each listener is called at once with the result or the failure.
 */
public abstract class Task<TResult> {
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
