/*
 * Inflates the text_input_pair layout directly into a caller's parent and binds two edit texts
 * with their TextInputLayout wrappers. Because the views are attached to parent, parent becomes
 * the root given to bind and stored, and there is no getRoot. bind looks up each id in a fixed
 * order and throws with the resource name of the first one missing.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bralevik.alrevio.R;

public final class TextInputPairBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputLayout firstLayout;

  @NonNull
  public final TextInputLayout secondLayout;

  private TextInputPairBinding(@NonNull View rootView, @NonNull TextInputEditText firstInput,
      @NonNull TextInputEditText secondInput, @NonNull TextInputLayout firstLayout,
      @NonNull TextInputLayout secondLayout) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }

  /**
   * A null parent fails at once with a NullPointerException naming parent, before any inflation.
   */
  @NonNull
  public static TextInputPairBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so a second call on the same
    // parent adds a second pair.
    inflater.inflate(R.layout.text_input_pair, parent);
    // The lookups then search all of parent's tree; if parent already held a view with one of
    // these ids, findViewById may return that one.
    return bind(parent);
  }

  @NonNull
  public static TextInputPairBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.firstInput;
      TextInputEditText firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.secondInput;
      TextInputEditText secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      TextInputLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      TextInputLayout secondLayout = rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      // rootView is stored as given; when called from inflate it is the parent, not a view from
      // this layout.
      return new TextInputPairBinding(rootView, firstInput, secondInput, firstLayout, secondLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
