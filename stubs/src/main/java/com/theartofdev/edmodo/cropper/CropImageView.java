// Plain stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper): only the Guidelines enum the app passes to the builder.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
