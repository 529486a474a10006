/*
 * Wraps the check_box layout, whose root is itself an AppCompatCheckBox, so the binding has no
 * children to look up and simply holds the root.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.bralevik.alrevio.R;

public final class CheckBoxBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  private CheckBoxBinding(@NonNull AppCompatCheckBox rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the addView call below uses it
    // directly.
    View root = inflater.inflate(R.layout.check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBoxBinding bind(@NonNull View rootView) {
    // Reports a null root by parameter name. The cast below throws ClassCastException for any root
    // that is not an AppCompatCheckBox.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CheckBoxBinding((AppCompatCheckBox) rootView);
  }
}
