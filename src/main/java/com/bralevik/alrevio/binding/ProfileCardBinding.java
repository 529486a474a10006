/*
 * Binds the profile_card layout: a LinearLayout root holding a MaterialButton, two
 * ShapeableImageViews, two TextViews and a nested LinearLayout. Both inflate overloads create the
 * layout and end in bind. bind resolves the six children in a fixed id order and either returns a
 * full binding or throws for the first id absent. Since bind needs only a view, a layout inflated
 * by other means can be bound too, as long as every id is present.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import com.bralevik.alrevio.R;

public final class ProfileCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ShapeableImageView avatarView;

  @NonNull
  public final ShapeableImageView thumbnailView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final LinearLayout footerLayout;

  private ProfileCardBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull ShapeableImageView avatarView, @NonNull ShapeableImageView thumbnailView,
      @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.avatarView = avatarView;
    this.thumbnailView = thumbnailView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerLayout = footerLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root are not applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it. attachToRoot is false, so
    // attaching stays under the flag below.
    View root = inflater.inflate(R.layout.profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    // id is reassigned before each search. If, say, img_report_photo is absent, the break leaves
    // id at that value and the message names it, even though btnCancel and imgAuthorityLogo were
    // found.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.imgAuthorityLogo;
      ShapeableImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.img_report_photo;
      ShapeableImageView thumbnailView = rootView.findViewById(id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.viewRatingStars;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ProfileCardBinding((LinearLayout) rootView, actionButton, avatarView, thumbnailView,
          titleView, subtitleView, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
