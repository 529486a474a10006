// Plain stand-in for com.airbnb.deeplinkdispatch.DeepLinkResult (deeplinkdispatch): whether a dispatch succeeded, for which URI, and why not.
package com.airbnb.deeplinkdispatch;

public final class DeepLinkResult {
    private final boolean successful;
    private final String uriString;
    private final String error;

    public DeepLinkResult(boolean successful, String uriString, String error) {
        this.successful = successful;
        this.uriString = uriString;
        this.error = error;
    }

    @Override
    public String toString() {
        return "DeepLinkResult(isSuccessful=" + successful + ", uriString=" + uriString + ", error=" + error + ")";
    }
}
