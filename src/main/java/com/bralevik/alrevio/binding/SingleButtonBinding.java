/*
 * Inflates or wraps a one-button layout and exposes its Material button. Both inflate overloads
 * pass the root to bind. bind checks the single id directly, with no labeled block, and throws
 * naming it when it is absent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import com.bralevik.alrevio.R;

public final class SingleButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button;

  private SingleButtonBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the root with no parent, so none of its layout params come from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleButtonBinding bind(@NonNull View rootView) {
    // The one lookup uses id btnCancel from the app's R class.
    int id = R.id.btnCancel;
    MaterialButton button = rootView.findViewById(id);
    if (button == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout for this cast to succeed.
    return new SingleButtonBinding((LinearLayout) rootView, button);
  }
}
