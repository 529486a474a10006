/*
 * Shares a post to Facebook using the launching intent's extras, then closes itself. When the SDK
 * share dialog can show, the post text is quoted against a fixed link, and the dialog's result
 * comes back through onActivityResult. Otherwise a web sharer page opens in a viewer.
 */
package com.bralevik.alrevio.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.bralevik.alrevio.R;

public class PostToFacebookActivity extends Activity {

	CallbackManager callbackManager;
	ShareDialog shareDialog;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the share result to the callback manager created in onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// The activity closes once any result arrives, whether the post was shared or cancelled.
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);

		final String  postText = getIntent().getStringExtra("extra_post_text");
		final String imageURL = getIntent().getStringExtra("extra_url");

		// Use the native share dialog when available, otherwise fall back to the web sharer
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			final ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(getString(R.string.facebook_web_url)))
					.setQuote(postText)
					.build();
			shareDialog.show(content);
		} else {
			final Uri.Builder shareDialogUrl = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon();
			// This path sends only the "extra_url" extra as the shared link; the post text is
			// dropped.
			shareDialogUrl.appendQueryParameter("u", imageURL);

			final Intent intent = new Intent(Intent.ACTION_VIEW, shareDialogUrl.build());
			startActivity(intent);
			// The activity finishes right after starting the viewer, since no result comes back on
			// this path.
			finish();

		}
	}
}
