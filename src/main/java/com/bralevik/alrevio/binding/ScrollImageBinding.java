/*
 * Binds the scroll_image layout: a ScrollView root with an ImageView, a MaterialButton and two
 * TextViews. Each inflate overload creates the layout detached and adds it to the parent only on
 * request. It then passes the root to bind, which resolves the four children by id and throws for
 * the first one absent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import com.bralevik.alrevio.R;

public final class ScrollImageBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  private ScrollImageBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView,
      @NonNull MaterialButton actionButton, @NonNull TextView titleView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollImageBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params without attaching it.
    View root = inflater.inflate(R.layout.scroll_image, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollImageBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    // On a break, id holds the first id whose lookup returned null. For example, with nextBtn
    // absent, the message names nextBtn and the text views are never searched.
    missingId: {
      id = R.id.image;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.primaryMessageText;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.secondaryMessageText;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root type fails the cast.
      return new ScrollImageBinding((ScrollView) rootView, imageView, actionButton, titleView,
          subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
