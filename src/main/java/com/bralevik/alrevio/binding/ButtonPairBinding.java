/*
 * Wraps the button_pair layout so callers get its root LinearLayout and two MaterialButtons as
 * typed fields. Either inflate overload builds the view tree and passes it to bind, which looks up
 * each child by id and throws if one is absent. bind can also be called directly on a view
 * inflated elsewhere, provided its root is a LinearLayout.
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

public final class ButtonPairBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final MaterialButton negativeButton;

  private ButtonPairBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton positiveButton, @NonNull MaterialButton negativeButton) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means the parent only supplies layout
    // params during inflation; when attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.button_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPairBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a failed lookup breaks out with id still naming the
    // absent view for the message below.
    missingId: {
      id = R.id.btnCancel;
      // positiveButton comes from the view with id btnCancel and negativeButton from btnRetry;
      // this order decides which id is reported when both are absent.
      MaterialButton positiveButton = (MaterialButton) rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      MaterialButton negativeButton = (MaterialButton) rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      return new ButtonPairBinding((LinearLayout) rootView, positiveButton, negativeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
