package com.google.android.gms.tasks;

/** Stand-in for Google Play services' {@code OnFailureListener}: called with a task's failure. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
