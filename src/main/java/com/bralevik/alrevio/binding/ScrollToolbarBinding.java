/*
 * Binds the scroll_toolbar layout: a FrameLayout root holding a Toolbar, a ScrollView, a
 * MaterialButton, an ImageView and two TextViews. The inflate overloads create the layout and end
 * in bind. bind resolves six children by id in a fixed order and throws with the resource name of
 * the first one absent. contentFrame needs no lookup, because it is the root itself.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

import com.bralevik.alrevio.R;

public final class ScrollToolbarBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout contentFrame;

  private ScrollToolbarBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull TextView titleView, @NonNull ScrollView scrollView, @NonNull ImageView iconView,
      @NonNull TextView subtitleView, @NonNull Toolbar toolbar,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.scrollView = scrollView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.toolbar = toolbar;
    this.contentFrame = contentFrame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollToolbarBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Lookups start at btnOpenEmail and end at toolbar; the first null leaves its id in id for the
    // message built after the block.
    missingId: {
      id = R.id.btnOpenEmail;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.contentText;
      // titleView is filled from contentText, and subtitleView further down from titleText.
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // This casts the root rather than searching for a child. It fails with ClassCastException if
      // the root is not a FrameLayout, before the constructor call repeats the same cast.
      FrameLayout contentFrame = (FrameLayout) rootView;

      return new ScrollToolbarBinding((FrameLayout) rootView, actionButton, titleView, scrollView,
          iconView, subtitleView, toolbar, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
