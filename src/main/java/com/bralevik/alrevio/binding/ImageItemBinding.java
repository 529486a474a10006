/*
 * Wraps the image_item layout, whose ConstraintLayout root holds one ImageView found by id image.
 * inflate builds the tree and passes it to bind, which throws a NullPointerException naming image
 * when that view is absent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralevik.alrevio.R;

public final class ImageItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * The same object as the root; bind passes one cast reference for both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  private ImageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout contentRoot) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentRoot = contentRoot;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; a true attachToParent requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Cast after the image lookup, so a wrong root type surfaces as ClassCastException only once
      // image has been found.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      return new ImageItemBinding(contentRoot, imageView, contentRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
