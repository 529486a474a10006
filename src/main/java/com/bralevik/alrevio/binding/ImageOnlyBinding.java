/*
 * Inflates the image_only layout, whose root is itself the image view, and wraps that view. bind
 * does no id lookup: it checks for null and casts, so getRoot and the image field return the same
 * object.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.R;

public final class ImageOnlyBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private ImageOnlyBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  /**
   * Only overload offered; a true attachToParent needs a non-null parent because addView is called
   * on it.
   */
  @NonNull
  public static ImageOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not an ImageView fails with ClassCastException rather than a missing-id error.
   */
  @NonNull
  public static ImageOnlyBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what keeps a null root from producing
    // a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView image = (ImageView) rootView;

    return new ImageOnlyBinding((ImageView) rootView, image);
  }
}
