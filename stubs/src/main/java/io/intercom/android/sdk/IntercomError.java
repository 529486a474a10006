// Plain stand-in for io.intercom.android.sdk.IntercomError (Intercom SDK): an error code and message.
package io.intercom.android.sdk;

public final class IntercomError {
    private final int errorCode;
    private final String errorMessage;

    public IntercomError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "IntercomError(errorCode=" + errorCode + ", errorMessage=" + errorMessage + ")";
    }
}
