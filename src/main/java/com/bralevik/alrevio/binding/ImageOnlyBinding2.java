/*
 * Wraps the image_only_2 layout, whose top view is itself the image. inflate builds it and bind
 * checks for null, casts the view to ImageView and stores that one object as both root and image.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.R;

public final class ImageOnlyBinding2 {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private ImageOnlyBinding2(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOnlyBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachment happens below when asked.
    View root = inflater.inflate(R.layout.image_only_2, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageOnlyBinding2 bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails here with ClassCastException.
    ImageView image = (ImageView) rootView;

    return new ImageOnlyBinding2((ImageView) rootView, image);
  }
}
