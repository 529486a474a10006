// Plain stand-in for com.facebook.CallbackManager (facebook-core): routes onActivityResult for the share request code.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns true when the result belongs to a Facebook dialog started by this SDK stand-in. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return requestCode == com.facebook.share.widget.ShareDialog.SHARE_REQUEST_CODE;
                }
            };
        }
    }
}
