/*
 * Inflates the button_guideline layout and holds its two buttons, a guideline, an image and a text
 * view. bind looks each one up by id in a fixed order. It builds an instance only when all are
 * present and otherwise throws with the resource name of the first one missing. Some ids come from
 * a library's resource class rather than the app's, and several fields carry names that differ
 * from their ids.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.bralevik.alrevio.R;

public final class ButtonGuidelineBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as the private root, taken by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  private ButtonGuidelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull Guideline guideline, @NonNull ImageView imageView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.guideline = guideline;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonGuidelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it; false leaves the
   * root detached but with layout params built from parent.
   */
  @NonNull
  public static ButtonGuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_guideline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonGuidelineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Field names and ids differ here: primaryButton and secondaryButton come from the prompt
      // button ids, and titleText below from footerText, so the error message shows the id name,
      // not the field name.
      id = R.id.promptPrimaryButton;
      MaterialButton primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.promptSecondaryButton;
      MaterialButton secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The guideline and image ids come from the library's R class, so the layout must use those
      // same ids for these lookups to succeed.
      id = io.intercom.android.R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = io.intercom.android.R.id.image;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.footerText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ButtonGuidelineBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          guideline, imageView, contentLayout, titleText);
    }
    // Example: if the footer text view is missing, id holds R.id.footerText, so the message names
    // footerText even though the field is titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
