/*
 * Binds a card whose root is a CardView holding one button and two text views, taking an already
 * inflated view. bind looks up btnShare, txtShareBody and txtShareTitle in that order and stops at
 * the first one absent, naming it in the exception. Only when all three are found is the root cast
 * and the binding built.
 */
package com.bralevik.alrevio.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import com.bralevik.alrevio.R;

public final class CardActionBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private CardActionBinding(@NonNull CardView rootView, @NonNull MaterialButton button,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.button = button;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardActionBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.btnShare;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.txtShareBody;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.txtShareTitle;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      // The CardView cast comes last, so an absent child is reported before a root of the wrong
      // type.
      return new CardActionBinding((CardView) rootView, button, firstText, secondText);
    }
    // For example, if txtShareBody is absent, the break leaves id at txtShareBody's id and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
