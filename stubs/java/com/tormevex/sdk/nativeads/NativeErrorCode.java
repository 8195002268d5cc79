/*
 * Stand-in for the native ad SDK's error codes.
 */
package com.tormevex.sdk.nativeads;

public enum NativeErrorCode {
    UNSPECIFIED("Unspecified error occurred."),
    INVALID_JSON("Unable to parse JSON response from server."),
    NETWORK_NO_FILL("Server returned no ad."),
    NETWORK_INVALID_STATE("Network is not available."),
    IMAGE_DOWNLOAD_FAILURE("Unable to download images associated with ad.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
