/*
 * Binds the image_only_3 layout, whose root view is itself the ImageView, so bind does no id
 * lookup. It stores the same object twice: once as the root and once as imageView.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.R;

public final class ImageOnlyBinding3 {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageView;

  private ImageOnlyBinding3(@NonNull ImageView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @NonNull
  public static ImageOnlyBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached with addView only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.image_only_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageOnlyBinding3 bind(@NonNull View rootView) {
    // A null root is reported by parameter name before either cast can run. A root that is not an
    // ImageView fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView imageView = (ImageView) rootView;

    return new ImageOnlyBinding3((ImageView) rootView, imageView);
  }
}
