/*
 * Wraps the onboarding layout: a ConstraintLayout root holding a ViewPager2, a close image, a
 * MaterialButton, a LinearLayout group and a CircleIndicator3 from the me.relex.circleindicator
 * library. Either inflate overload builds the tree and passes it to bind. bind looks up the five
 * children in a fixed order and throws a NullPointerException naming the first absent id.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import me.relex.circleindicator.CircleIndicator3;

import com.bralevik.alrevio.R;

public final class OnboardingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the view with id awardPager.
   */
  @NonNull
  public final ViewPager2 pager;

  /**
   * Bound to btnClose, and actionButton to btnViewAll.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Bound to groupBottomViews, and indicator to pageIndicator.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CircleIndicator3 indicator;

  private OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 pager,
      @NonNull ImageView imageView, @NonNull MaterialButton actionButton,
      @NonNull LinearLayout bottomLayout, @NonNull CircleIndicator3 indicator) {
    this.rootView = rootView;
    this.pager = pager;
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.bottomLayout = bottomLayout;
    this.indicator = indicator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and its layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception message names the first of awardPager,
    // btnClose, btnViewAll, groupBottomViews and pageIndicator that is absent.
    int id;
    missingId: {
      id = R.id.awardPager;
      ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.btnViewAll;
      MaterialButton actionButton = (MaterialButton) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.groupBottomViews;
      LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      // A view with id pageIndicator of another type throws ClassCastException here rather than
      // reaching the missing-view message.
      CircleIndicator3 indicator = (CircleIndicator3) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type is reported only after all five children are
      // found.
      return new OnboardingBinding((ConstraintLayout) rootView, pager, imageView, actionButton,
          bottomLayout, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
