/*
 * Holds typed references to the views of the button_bar layout: three MaterialButtons and two
 * ShapeableImageViews under a LinearLayout root. Either inflate overload creates the layout and
 * hands its root to bind. bind looks up each child by id and builds the binding. bind can also be
 * called directly on a view inflated by other means. Its fields are final, so a binding stays
 * fixed once built, and a missing child makes bind throw rather than return a partial binding.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import com.bralevik.alrevio.R;

public final class ButtonBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final ShapeableImageView firstImageView;

  @NonNull
  public final ShapeableImageView secondImageView;

  private ButtonBarBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton firstButton,
      @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton,
      @NonNull ShapeableImageView firstImageView, @NonNull ShapeableImageView secondImageView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies layout params
    // for the root, and attaching is left to the addView below so it happens only on request.
    View root = inflater.inflate(R.layout.button_bar, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the one-argument inflate passes false, so
      // parent is never used there.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view not found.
    // For example, if btnSolved is absent after btnNotSure was found, id stays R.id.btnSolved.
    missingId: {
      id = R.id.btnNotSure;
      MaterialButton firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.btnSolved;
      MaterialButton secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.btnUnsolved;
      MaterialButton thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.imgAuthorityLogo;
      ShapeableImageView firstImageView = rootView.findViewById(id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.img_report_photo;
      ShapeableImageView secondImageView = rootView.findViewById(id);
      if (secondImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ButtonBarBinding((LinearLayout) rootView, firstButton, secondButton, thirdButton,
          firstImageView, secondImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
