// Plain stand-in for com.theartofdev.edmodo.cropper.CropImage (Android-Image-Cropper): the builder starts CropImageActivity (a stand-in that crops nothing) and getActivityResult reads its answer.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    /** Stand-in extras carrying the builder's options, so a test can read them off the started intent. */
    public static final String EXTRA_OUTPUT_URI = "CROP_IMAGE_EXTRA_OUTPUT_URI";
    public static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    public static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";
    public static final String EXTRA_OUTPUT_COMPRESS_FORMAT = "CROP_IMAGE_EXTRA_OUTPUT_COMPRESS_FORMAT";
    public static final String EXTRA_OUTPUT_COMPRESS_QUALITY = "CROP_IMAGE_EXTRA_OUTPUT_COMPRESS_QUALITY";
    public static final String EXTRA_ACTIVITY_TITLE = "CROP_IMAGE_EXTRA_ACTIVITY_TITLE";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result put on the data intent by CropImageActivity, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || !data.hasExtra(CROP_IMAGE_EXTRA_RESULT)) {
            return null;
        }
        // Only a bare URI extra is read here; the real library stores a whole ActivityResult
        // parcelable under this extra.
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
        private boolean fixAspectRatio;
        private Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
        private int outputCompressQuality = 90;
        private Uri outputUri;
        private CharSequence activityTitle = "";

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int outputCompressQuality) {
            if (outputCompressQuality < 0 || outputCompressQuality > 100) {
                throw new IllegalArgumentException("Cannot set output compress quality to value outside 0-100");
            }
            this.outputCompressQuality = outputCompressQuality;
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat outputCompressFormat) {
            this.outputCompressFormat = outputCompressFormat;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            this.outputUri = outputUri;
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence activityTitle) {
            this.activityTitle = activityTitle;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            // The real builder passes its options in a single options parcelable inside a bundle,
            // not one extra each.
            intent.putExtra(EXTRA_OUTPUT_URI, outputUri);
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            intent.putExtra(EXTRA_OUTPUT_COMPRESS_FORMAT, outputCompressFormat.name());
            intent.putExtra(EXTRA_OUTPUT_COMPRESS_QUALITY, outputCompressQuality);
            intent.putExtra(EXTRA_ACTIVITY_TITLE, activityTitle);
            return intent;
        }

        /** Starts CropImageActivity for result with {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Holds only the result URI; the real result also carries the original URI, an error, the crop
     * rectangle and the rotation.
     */
    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The image the crop produced; this stand-in returns the source image, uncropped. */
        public Uri getUri() {
            return uri;
        }
    }
}
