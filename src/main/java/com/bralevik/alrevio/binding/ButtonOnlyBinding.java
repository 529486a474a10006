/*
 * Wraps a layout whose top view is itself the button: bind checks for null, casts the view to
 * MaterialButton and stores that one object as both the root and the button field.
 */
package com.bralevik.alrevio.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public final class ButtonOnlyBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton button;

  private ButtonOnlyBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonOnlyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of another type fails here with ClassCastException.
    MaterialButton button = (MaterialButton) rootView;

    return new ButtonOnlyBinding((MaterialButton) rootView, button);
  }
}
