/*
 * Inflates or wraps a scrolling screen with a sticky bottom bar and holds seven children: the bar,
 * an action button, a content container, the scroll view, an image and two text views. Both
 * inflate overloads end in bind. bind resolves ids in a fixed order and throws with the name of
 * the first missing one, so the constructor only ever sees non-null views.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.bralevik.alrevio.ui.widget.StickyBottomBar;

import io.intercom.android.R;

public final class StickyBarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StickyBottomBar bottomBar;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private StickyBarBinding(@NonNull ConstraintLayout rootView, @NonNull StickyBottomBar bottomBar,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout contentLayout,
      @NonNull ScrollView scrollView, @NonNull ImageView imageView, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickyBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id comes from the app's R class, while the unqualified R in this class is the
    // imported one.
    View root = inflater.inflate(com.bralevik.alrevio.R.layout.sticky_bar, parent, false);
    // Attaching needs a non-null parent. The one-argument overload passes null with false, so it
    // never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids switch between the imported R class (bottom, content, image) and the app's R (btnNext,
      // containerContent, txtSubtitle, txtTitle). Changing an id means editing it in the class it
      // is taken from.
      id = R.id.bottom;
      StickyBottomBar bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.btnNext;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.containerContent;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.txtSubtitle;
      // titleText holds the view with id txtSubtitle, and subtitleText below holds the view with
      // id txtTitle.
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.txtTitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // This cast requires a ConstraintLayout root.
      return new StickyBarBinding((ConstraintLayout) rootView, bottomBar, actionButton,
          contentLayout, scrollView, imageView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
