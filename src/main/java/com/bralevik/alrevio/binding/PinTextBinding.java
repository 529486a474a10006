/*
 * Binds pin_text, whose root is a single TextView that serves as both the root and the pin text.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bralevik.alrevio.R;

public final class PinTextBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView pinText;

  private PinTextBinding(@NonNull TextView rootView, @NonNull TextView pinText) {
    this.rootView = rootView;
    this.pinText = pinText;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PinTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand when asked; attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.pin_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinTextBinding bind(@NonNull View rootView) {
    // No lookup is needed because the root is the text view, so rootView and pinText are the same
    // object. A root of another type fails the cast.
    return new PinTextBinding((TextView) rootView, (TextView) rootView);
  }
}
