package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

public final class ImageDetailBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private ImageDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout detailsLayout,
      @NonNull FrameLayout contentFrame, @NonNull LinearLayout footerLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.image = image;
    this.actionButton = actionButton;
    this.detailsLayout = detailsLayout;
    this.contentFrame = contentFrame;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492960, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296420;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = 2131296455;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131296572;
      LinearLayout detailsLayout = rootView.findViewById(id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = 2131296912;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = 2131297158;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131297377;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297379;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ImageDetailBinding((FrameLayout) rootView, image, actionButton, detailsLayout,
          contentFrame, footerLayout, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
