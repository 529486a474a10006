// Plain stand-in for io.intercom.android.sdk.IntercomError (Intercom SDK): an error message.
package io.intercom.android.sdk;

public final class IntercomError {
    private final String errorMessage;

    public IntercomError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
