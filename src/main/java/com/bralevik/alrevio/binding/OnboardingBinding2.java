/*
 * Inflates the onboarding_2 layout and keeps its next and skip buttons, a frame, a scroll view, a
 * circle indicator and a ViewPager2. bind looks up each id in a fixed order and either returns a
 * binding with every field set or throws naming the first missing id. The root must be a
 * ConstraintLayout; it is kept privately and also exposed as contentLayout. Several fields use
 * names that differ from their ids, which matters when reading the error message.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.bralevik.alrevio.R;

import me.relex.circleindicator.CircleIndicator3;

public final class OnboardingBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Same object as the private root, set by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CircleIndicator3 indicator;

  @NonNull
  public final ViewPager2 pager;

  private OnboardingBinding2(@NonNull ConstraintLayout rootView, @NonNull MaterialButton nextButton,
      @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialButton skipButton, @NonNull ScrollView scrollView,
      @NonNull CircleIndicator3 indicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.frameLayout = frameLayout;
    this.contentLayout = contentLayout;
    this.skipButton = skipButton;
    this.scrollView = scrollView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent; the caller adds the root to a container.
   */
  @NonNull
  public static OnboardingBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static OnboardingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.nextButton;
      MaterialButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // frameLayout comes from the onboardingFrame id and pager below from onboardingPager, so a
      // failure names those ids.
      id = R.id.onboardingFrame;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // The cast sits between lookups, so a wrong root type throws ClassCastException before
      // skipButton and the later views are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.skipButton;
      MaterialButton skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator3 indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.onboardingPager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new OnboardingBinding2((ConstraintLayout) rootView, nextButton, frameLayout,
          contentLayout, skipButton, scrollView, indicator, pager);
    }
    // Example: if the scroll view is missing, id holds R.id.scrollView, and the indicator and
    // pager are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
