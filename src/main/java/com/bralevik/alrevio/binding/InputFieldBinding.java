/*
 * Inflates the input_field layout, a TextInputLayout wrapping one TextInputEditText, and keeps
 * both. bind looks up only the inner edit text by id; the root is cast and serves both as the
 * private root and as the public inputLayout.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bralevik.alrevio.R;

public final class InputFieldBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText inputField;

  /**
   * Same object as getRoot, reached by casting the root, so setting an error or hint on it changes
   * the root.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  private InputFieldBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText inputField, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
  }

  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.input_field;
      TextInputEditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      // A root of any other type fails here with ClassCastException, after the edit text has
      // already been found.
      TextInputLayout inputLayout = (TextInputLayout) rootView;

      return new InputFieldBinding((TextInputLayout) rootView, inputField, inputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
