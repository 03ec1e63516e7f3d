/*
 * Stand-in for Google Play services' ApiException (com.google.android.gms:play-services-base): a
 * failed Play services call with its status code. The constructor is the stand-in's own (the real
 * one takes a Status).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + (statusMessage != null ? statusMessage : ""));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
