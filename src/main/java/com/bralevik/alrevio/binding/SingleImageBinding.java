/*
 * Wraps the single_image layout, whose root is the ImageView itself, so binding is just a null
 * check and a cast with no child lookups. The one-argument inflate gives a detached root; the
 * three-argument form can attach it to a parent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.R;

public final class SingleImageBinding {
  @NonNull
  private final ImageView rootView;

  private SingleImageBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_image, parent, false);
    if (attachToParent) {
      // Only on request and only with a non-null parent; otherwise the root stays detached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleImageBinding bind(@NonNull View rootView) {
    // A null root is reported under the parameter name; a root of another type fails the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SingleImageBinding((ImageView) rootView);
  }
}
