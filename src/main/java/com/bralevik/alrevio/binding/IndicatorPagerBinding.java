/*
 * Inflates the indicator_pager layout, a FrameLayout holding a circle indicator and a ViewPager2,
 * and keeps both. bind looks up the indicator and then the pager. If either is absent it throws
 * with that id's resource name, so a returned binding always has both. Nothing here connects the
 * indicator to the pager.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.bralevik.alrevio.R;

import me.relex.circleindicator.CircleIndicator3;

public final class IndicatorPagerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleIndicator3 indicator;

  @NonNull
  public final ViewPager2 pager;

  private IndicatorPagerBinding(@NonNull FrameLayout rootView,
      @NonNull CircleIndicator3 indicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: the root has no parent and no layout params from one until the caller adds
   * it.
   */
  @NonNull
  public static IndicatorPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static IndicatorPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.indicator_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicatorPagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.indicator;
      CircleIndicator3 indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new IndicatorPagerBinding((FrameLayout) rootView, indicator, pager);
    }
    // Example: with the indicator present but the pager absent, id was last set to R.id.pager, so
    // the message names pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
