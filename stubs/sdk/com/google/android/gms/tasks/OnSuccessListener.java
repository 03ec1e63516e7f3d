package com.google.android.gms.tasks;

/** Stand-in for Google Play services' {@code OnSuccessListener}: called with a task's result. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
