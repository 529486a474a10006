/*
 * Inflates the pin_item layout, whose root is the app's PinItemView, and keeps only that view.
 * bind does no child lookups; it checks for null and casts, so a root of another type fails with
 * ClassCastException.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.R;
import com.bralevik.alrevio.ui.widget.PinItemView;

public final class PinItemBinding {
  @NonNull
  private final PinItemView rootView;

  private PinItemBinding(@NonNull PinItemView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public PinItemView getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static PinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinItemBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so without this check a null root would yield a binding whose
    // getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PinItemBinding((PinItemView) rootView);
  }
}
