/*
 * Binds the radio_form_2 layout, a ConstraintLayout root holding a MaterialButton, a RadioGroup,
 * two TextViews and an ImageView. Inflation ends in bind, which resolves the five children in id
 * order. bind stops at the first child that is absent and throws with its resource name. The
 * binding gives typed access only; it does not read or change the group's selection.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import com.bralevik.alrevio.R;

public final class RadioFormBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView imageView;

  private RadioFormBinding2(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull RadioGroup optionGroup,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.optionGroup = optionGroup;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.imageView = imageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent; adding getRoot() to a hierarchy is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.radio_form_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioFormBinding2 bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Lookups follow field order, so when several ids are absent only the first is reported,
    // starting with btnNext.
    missingId: {
      id = R.id.btnNext;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.radioGroupReasons;
      RadioGroup optionGroup = rootView.findViewById(id);
      if (optionGroup == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // viewDivider must be an ImageView; any other view type under that id fails the assignment
      // with ClassCastException.
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new RadioFormBinding2((ConstraintLayout) rootView, actionButton, optionGroup, titleView,
          subtitleView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
