/*
 * Binds the framed_image layout, a FrameLayout holding one image. inflate builds the tree and bind
 * finds the image by the id txtManualEnter, throwing with that id's name if it is absent; the root
 * is cast to FrameLayout only after the lookup succeeds.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.R;

public final class FramedImageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  private FramedImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FramedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is done below when asked.
    View root = inflater.inflate(R.layout.framed_image, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramedImageBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.txtManualEnter;
      // The generic findViewById result is cast to ImageView on assignment, so a view of another
      // type with this id throws ClassCastException.
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      return new FramedImageBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
