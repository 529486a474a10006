/*
 * Inflates the linear_indicator layout and keeps its image, button, inner LinearLayout, circle
 * indicator and three text views. bind looks up each id in a fixed order and either builds an
 * instance with all of them set or throws naming the first missing id. The root must be a
 * LinearLayout for the final cast. The root and the linearLayout field are found separately, so
 * they are distinct views unless the layout gives the root that id.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.bralevik.alrevio.R;

import me.relex.circleindicator.CircleIndicator3;

public final class LinearIndicatorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CircleIndicator3 indicator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  private LinearIndicatorBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull MaterialButton button, @NonNull LinearLayout linearLayout,
      @NonNull CircleIndicator3 indicator, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.button = button;
    this.linearLayout = linearLayout;
    this.indicator = indicator;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is called on it; with false
   * the root is detached but gets layout params built from parent.
   */
  @NonNull
  public static LinearIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linear_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearIndicatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator3 indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // titleText is read from the pageTitleText id, so a failure here reports pageTitleText
      // rather than the field name.
      id = R.id.pageTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // footerText is the last lookup, so it is reported only when every view above it was found.
      id = R.id.footerText;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a LinearLayout raises ClassCastException
      // after all lookups succeed.
      return new LinearIndicatorBinding((LinearLayout) rootView, imageView, button, linearLayout,
          indicator, titleText, subtitleText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
