/*
 * Wraps the tabbed_list layout: a ConstraintLayout root holding a tab strip, a swipe-refresh list,
 * an empty-state group, an error view, a progress bar and a nested toolbar. Only the
 * three-argument inflate exists, and it passes the tree to bind. bind looks up ten views in a
 * fixed order and throws a NullPointerException naming the first absent id. The toolbar view is
 * not stored as a view; it is passed to SingleTextBinding2.bind and that result is kept in
 * toolbarBinding.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.bralevik.alrevio.ui.widget.ErrorView;

import io.intercom.android.R;

public final class TabbedListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to imgEmpty, titleText to txt_empty, and contentRoot to viewEmpty.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Bound to recyclerReports, inside the view found by swipeRefresh.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound to statusLayout, and tabLayout to statusTabs.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Holds the object returned by SingleTextBinding2.bind for the view with the toolbar id, not the
   * view itself.
   */
  @NonNull
  public final SingleTextBinding2 toolbarBinding;

  @NonNull
  public final TextView titleText;

  /**
   * Found by id viewEmpty, so unlike ImageItemBinding's contentRoot it is a child, not the root.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  /**
   * errorView is bound to viewError and progressBar to viewLoading.
   */
  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final ProgressBar progressBar;

  private TabbedListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout contentLayout,
      @NonNull TabLayout tabLayout, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull SingleTextBinding2 toolbarBinding, @NonNull TextView titleText,
      @NonNull ConstraintLayout contentRoot, @NonNull ErrorView errorView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.refreshLayout = refreshLayout;
    this.toolbarBinding = toolbarBinding;
    this.titleText = titleText;
    this.contentRoot = contentRoot;
    this.errorView = errorView;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; a true attachToParent needs a non-null parent
    // for addView.
    View root = inflater.inflate(com.bralevik.alrevio.R.layout.tabbed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedListBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so the exception below reports whichever id returned
    // null.
    int id;
    missingId: {
      id = com.bralevik.alrevio.R.id.imgEmpty;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.recyclerReports;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.statusLayout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.statusTabs;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.swipeRefresh;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // This is the only unqualified id in bind, so it resolves to the io.intercom.android import;
      // every other id uses the app package.
      id = R.id.toolbar;
      // Kept as a plain View with no cast; it is handed as is to SingleTextBinding2.bind.
      View toolbarBinding = rootView.findViewById(id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // Runs before txt_empty, viewEmpty, viewError and viewLoading are looked up, so it runs even
      // when one of those turns out to be absent.
      SingleTextBinding2 binding_toolbarBinding = SingleTextBinding2.bind(toolbarBinding);

      id = com.bralevik.alrevio.R.id.txt_empty;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.viewEmpty;
      ConstraintLayout contentRoot = (ConstraintLayout) rootView.findViewById(id);
      if (contentRoot == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.viewError;
      ErrorView errorView = (ErrorView) rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.viewLoading;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new TabbedListBinding((ConstraintLayout) rootView, imageView, recyclerView,
          contentLayout, tabLayout, refreshLayout, binding_toolbarBinding, titleText, contentRoot,
          errorView, progressBar);
    }
    // For example, a layout without viewError passes the eight lookups before it, including the
    // nested toolbar bind, and then reports viewError's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
