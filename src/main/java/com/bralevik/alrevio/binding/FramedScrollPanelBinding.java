/*
 * Binds the framed_scroll_panel layout: a FrameLayout root holding a button, a content text, a
 * scroll view, a title image, a title text and a toolbar. inflate builds the tree and passes it to
 * bind, which resolves the children by id in a fixed order and throws on the first one absent.
 * scrollView and toolbar come from the imported R, the other ids from the app's own R. The root is
 * exposed three ways, getRoot(), frame and the private rootView, all the same object.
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

import io.intercom.android.R;

public final class FramedScrollPanelBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Same object as rootView; set from the cast at the end of bind.
   */
  @NonNull
  public final FrameLayout frame;

  private FramedScrollPanelBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button,
      @NonNull TextView firstText, @NonNull ScrollView scrollView, @NonNull ImageView image,
      @NonNull TextView titleText, @NonNull Toolbar toolbar, @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.button = button;
    this.firstText = firstText;
    this.scrollView = scrollView;
    this.image = image;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.frame = frame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FramedScrollPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FramedScrollPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attachment is handled below.
    View root = inflater.inflate(com.bralevik.alrevio.R.layout.framed_scroll_panel, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramedScrollPanelBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = com.bralevik.alrevio.R.id.btnNext;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.contentText;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      // The lookups run in a fixed order, so when several views are absent only the first in this
      // order is named.
      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.titleImage;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all six lookups succeed, so an absent view is always
      // reported before a wrong root type.
      FrameLayout frame = (FrameLayout) rootView;

      return new FramedScrollPanelBinding((FrameLayout) rootView, button, firstText, scrollView,
          image, titleText, toolbar, frame);
    }
    // For example, if titleImage is absent, id holds titleImage's id after the break and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
