/*
 * Inflates or wraps a list screen layout and exposes eight views: an action button, a constraint
 * barrier and group, a recycler, a title, an error view, a loading container and a skeleton
 * loader. inflate builds the root without attaching it and passes it to bind. bind resolves each
 * id in turn and throws with the name of the first one absent. Only the three-argument inflate
 * exists, so callers must always choose the parent and the attach flag.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.bralevik.alrevio.ui.widget.SkeletonLoadingLayout;
import com.bralevik.alrevio.ui.widget.SnapShotErrorView;

import com.bralevik.alrevio.R;

public final class ListScreenBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * A ConstraintLayout helper, found by id like any view; bind fails if the layout lacks it.
   */
  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * A ConstraintLayout Group, bound from id viewAwards.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final SnapShotErrorView errorView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SkeletonLoadingLayout loadingView;

  private ListScreenBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull Barrier contentBarrier, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText, @NonNull Group contentGroup,
      @NonNull SnapShotErrorView errorView, @NonNull LinearLayout contentLayout,
      @NonNull SkeletonLoadingLayout loadingView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentBarrier = contentBarrier;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.contentGroup = contentGroup;
    this.errorView = errorView;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The unattached inflate lets parent supply layout params. parent must be non-null whenever
    // attachToParent is true, because addView runs on it.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // All ids here come from the app's R class and differ from the field names; for example,
      // actionButton is found by btnViewAll. Lookups go by the ids shown.
      id = R.id.btnViewAll;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.headerBarrier;
      Barrier contentBarrier = rootView.findViewById(id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.id.recyclerAwards;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewAwards;
      Group contentGroup = rootView.findViewById(id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.viewAwardsError;
      SnapShotErrorView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      // contentLayout is the LinearLayout with id viewContainerLoading. It is separate from
      // loadingView below, which has id viewLoading.
      id = R.id.viewContainerLoading;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      SkeletonLoadingLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The FrameLayout cast fixes the root type. A different root throws ClassCastException after
      // all lookups have passed.
      return new ListScreenBinding((FrameLayout) rootView, actionButton, contentBarrier,
          recyclerView, titleText, contentGroup, errorView, contentLayout, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
