/*
 * Wraps the dialog_buttons layout: a LinearLayout root holding two TextViews and two
 * MaterialButtons. inflate builds the tree from the app's own layout id and passes it to bind.
 * bind looks up the four children in a fixed order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import io.intercom.android.R;

public final class DialogButtonsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the view with id body.
   */
  @NonNull
  public final TextView messageText;

  /**
   * Bound to the view with id btnAppSettings.
   */
  @NonNull
  public final MaterialButton positiveButton;

  /**
   * Bound to the view with id btnCancel.
   */
  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final TextView titleText;

  private DialogButtonsBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull MaterialButton positiveButton, @NonNull MaterialButton negativeButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fully qualified because the unqualified name in this file resolves to the
    // io.intercom.android import. The ids body, btnAppSettings and btnCancel are qualified the
    // same way; only title is not.
    View root = inflater.inflate(com.bralevik.alrevio.R.layout.dialog_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonsBinding bind(@NonNull View rootView) {
    // Lookups run body, btnAppSettings, btnCancel, then title, and the first one that returns null
    // sets the id named in the exception.
    int id;
    missingId: {
      id = com.bralevik.alrevio.R.id.body;
      TextView messageText = (TextView) rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.btnAppSettings;
      MaterialButton positiveButton = (MaterialButton) rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.btnCancel;
      MaterialButton negativeButton = (MaterialButton) rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      // The title id is read from the io.intercom.android R class rather than the app's own.
      // It must still resolve inside this layout.
      id = R.id.title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all four
      // lookups have succeeded.
      return new DialogButtonsBinding((LinearLayout) rootView, messageText, positiveButton,
          negativeButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
