/*
 * Holds direct references to the views of one screen so callers do no lookups of their own.
 * inflate builds the tree from bottom_bar_scroll_screen and hands it to bind, which finds each
 * child by id in a fixed order and stops at the first one absent. Ids come from two R classes:
 * bottom, content, image and toolbar from the imported R, the rest from the app's own R. The
 * fields are final and set once in the private constructor, so a binding keeps pointing at the
 * tree it was bound to.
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

public final class BottomBarScrollScreenBinding {
  /**
   * bind stores the same object here and in the public root field, so getRoot() and root return
   * one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StickyBottomBar bottom;

  @NonNull
  public final MaterialButton button;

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

  @NonNull
  public final TextView footerText;

  private BottomBarScrollScreenBinding(@NonNull LinearLayout rootView,
      @NonNull StickyBottomBar bottom, @NonNull MaterialButton button,
      @NonNull ScrollView content, @NonNull ImageView image, @NonNull LinearLayout root,
      @NonNull Toolbar toolbar, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.button = button;
    this.content = content;
    this.image = image;
    this.root = root;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarScrollScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarScrollScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching; the attach, if wanted, is done by hand below.
    View root = inflater.inflate(com.bralevik.alrevio.R.layout.bottom_bar_scroll_screen, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarScrollScreenBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.bottom;
      StickyBottomBar bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.btnShare;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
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

      // The cast runs only after bottom, btnShare, content and image were all found; a top view
      // that is not a LinearLayout then fails with ClassCastException.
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

      id = com.bralevik.alrevio.R.id.txtSubtitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // Field names and ids differ: titleText holds txtBody and footerText holds txtTitle, so
      // callers must use the fields as mapped here.
      id = com.bralevik.alrevio.R.id.txtTitle;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      return new BottomBarScrollScreenBinding((LinearLayout) rootView, bottom, button, content,
          image, root, toolbar, titleText, subtitleText, footerText);
    }
    // Reached only through a break; for example, if txtSubtitle is absent, id still holds its id,
    // and getResourceName turns it into the full resource name that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
