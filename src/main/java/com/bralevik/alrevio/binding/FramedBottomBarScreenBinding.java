/*
 * Binds the framed_bottom_bar_screen layout: a LinearLayout root with a bottom bar, two buttons, a
 * scroll view, an image, a toolbar and two text views. inflate builds the tree and passes it to
 * bind, which resolves the children by id in a fixed order and throws on the first one absent.
 * bottom, content, image and toolbar come from the imported R; the buttons and texts from the
 * app's own R. The root is reachable both through getRoot() and the root field, which hold the
 * same object.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.bralevik.alrevio.ui.widget.StickyBottomBar;

import io.intercom.android.R;

public final class FramedBottomBarScreenBinding {
  /**
   * Set from the same view as root in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StickyBottomBar bottom;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private FramedBottomBarScreenBinding(@NonNull LinearLayout rootView,
      @NonNull StickyBottomBar bottom, @NonNull MaterialButton firstButton,
      @NonNull MaterialButton secondButton, @NonNull ScrollView content, @NonNull ImageView image,
      @NonNull LinearLayout root, @NonNull Toolbar toolbar, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.content = content;
    this.image = image;
    this.root = root;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FramedBottomBarScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FramedBottomBarScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the check below.
    View root = inflater.inflate(com.bralevik.alrevio.R.layout.framed_bottom_bar_screen, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramedBottomBarScreenBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.bottom;
      StickyBottomBar bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      // firstButton holds btnAlternativeAction and secondButton holds btnCloseReport; swapping
      // these ids would swap what callers act on.
      id = com.bralevik.alrevio.R.id.btnAlternativeAction;
      MaterialButton firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.btnCloseReport;
      MaterialButton secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Cast after four successful lookups; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.txtBody;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Field names and ids differ: titleText holds txtBody and subtitleText holds txtTitle.
      id = com.bralevik.alrevio.R.id.txtTitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      return new FramedBottomBarScreenBinding((LinearLayout) rootView, bottom, firstButton,
          secondButton, content, image, root, toolbar, titleText, subtitleText);
    }
    // Only reached by a break, with id left at the missing view's id; for example, an absent
    // btnCloseReport yields a message ending in that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
