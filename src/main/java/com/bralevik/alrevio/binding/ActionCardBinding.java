/*
 * Inflates the action_card layout and holds direct references to its child views, so callers reach
 * them without repeated lookups. Both inflate overloads end in bind. bind searches the root's tree
 * for each required id in a fixed order, then either builds an instance with every field filled or
 * throws naming the first id it could not find. The root has to be a ConstraintLayout; it is kept
 * privately, returned by getRoot, and also exposed publicly as contentLayout.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.bralevik.alrevio.R;

/**
 * Instances come only from bind, so every public field is set once and stays non-null for the life
 * of the binding.
 */
public final class ActionCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final CardView detailCardView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Same object as the private root, set by a cast rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialCardView statusCard;

  private ActionCardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull CardView detailCardView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView iconImage, @NonNull ImageView thumbnailImage,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView titleText, @NonNull MaterialCardView statusCard) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.detailCardView = detailCardView;
    this.frameLayout = frameLayout;
    this.iconImage = iconImage;
    this.thumbnailImage = thumbnailImage;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.statusCard = statusCard;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and gets no layout params from a
   * container until the caller adds it.
   */
  @NonNull
  public static ActionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The caller's attachToParent decides whether the new root joins parent; a true value needs a
   * non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static ActionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still handing over parent lets the inflater build layout params from
    // parent without adding the view, so the add below happens at most once.
    View root = inflater.inflate(R.layout.action_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, and only the first absent view is reported even if several
   * are missing.
   */
  @NonNull
  public static ActionCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      MaterialButton primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      MaterialButton secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.detailCardView;
      CardView detailCardView = rootView.findViewById(id);
      if (detailCardView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      ImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // This cast is not covered by the id checks: a root of another type throws
      // ClassCastException here, not the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.statusCard;
      MaterialCardView statusCard = rootView.findViewById(id);
      if (statusCard == null) {
        break missingId;
      }

      return new ActionCardBinding((ConstraintLayout) rootView, cardView, primaryButton,
          secondaryButton, detailCardView, frameLayout, iconImage, thumbnailImage, contentLayout,
          progressBar, titleText, statusCard);
    }
    // Example: if progressBar is absent, id still holds R.id.progressBar, so the message ends with
    // a name of the form package:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
