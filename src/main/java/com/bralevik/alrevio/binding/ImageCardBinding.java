/*
 * Wraps the image_card layout: a LinearLayout root holding an inner LinearLayout and two
 * ShapeableImageViews. Only the three-argument inflate exists here, so callers must pass a parent
 * and an attach flag; a null parent works only with attachToParent false. bind looks up the three
 * children by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;

import com.bralevik.alrevio.R;

public final class ImageCardBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to containerRatings; leftImage and rightImage come from imgAuthorityLogo and
   * img_report_photo.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ShapeableImageView leftImage;

  @NonNull
  public final ShapeableImageView rightImage;

  private ImageCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull ShapeableImageView leftImage, @NonNull ShapeableImageView rightImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; addView below attaches the root
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.image_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break hands the failing id to getResourceName below.
    int id;
    missingId: {
      id = R.id.containerRatings;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imgAuthorityLogo;
      ShapeableImageView leftImage = (ShapeableImageView) rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.img_report_photo;
      ShapeableImageView rightImage = (ShapeableImageView) rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ImageCardBinding((LinearLayout) rootView, contentLayout, leftImage, rightImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
