// Plain stand-in for com.facebook.share.widget.ShareDialog (facebook-share): shows a link share as the web share dialog, opened for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    /** The request code the real SDK uses for share dialogs (0xface + 2). */
    public static final int SHARE_REQUEST_CODE = 0xface + 2;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Link content can always be shown (through the web dialog, as the real SDK does without the app). */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null && ShareLinkContent.class.isAssignableFrom(contentType);
    }

    /**
     * Starts the web share dialog (https://www.facebook.com/dialog/share?href=…&quote=…) for result with
     * {@link #SHARE_REQUEST_CODE}.
     */
    public void show(ShareContent content) {
        if (content == null || !canShow(content.getClass())) {
            throw new IllegalArgumentException("Cannot show this content: " + content);
        }
        Uri.Builder uri = Uri.parse("https://www.facebook.com/dialog/share").buildUpon();
        if (content.getContentUrl() != null) {
            uri.appendQueryParameter("href", content.getContentUrl().toString());
        }
        String quote = ((ShareLinkContent) content).getQuote();
        if (quote != null) {
            uri.appendQueryParameter("quote", quote);
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()), SHARE_REQUEST_CODE);
    }
}
