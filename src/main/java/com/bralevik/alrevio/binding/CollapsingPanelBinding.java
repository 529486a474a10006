/*
 * Inflates or wraps a panel layout and holds its content frame, collapsing toolbar and footer
 * frame. inflate builds the root without attaching it, adds it to parent if asked, then hands it
 * to bind. bind resolves the three children in order and throws with the name of the first missing
 * id. There is no parent-less inflate overload.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.ui.widget.CollapsingToolbarView;

import io.intercom.android.R;

public final class CollapsingPanelBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentPanel;

  @NonNull
  public final CollapsingToolbarView toolbar;

  @NonNull
  public final FrameLayout footerPanel;

  private CollapsingPanelBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentPanel, @NonNull CollapsingToolbarView toolbar,
      @NonNull FrameLayout footerPanel) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.toolbar = toolbar;
    this.footerPanel = footerPanel;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but unattached gives the root layout params from parent. The
    // addView call below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(com.bralevik.alrevio.R.layout.collapsing_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // contentPanel's id comes from the imported R class, while the next two ids come from the
      // app's own R, so the layout must hold views carrying ids from both.
      id = R.id.contentPanel;
      FrameLayout contentPanel = rootView.findViewById(id);
      if (contentPanel == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.customToolbar;
      CollapsingToolbarView toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.layoutLoading;
      FrameLayout footerPanel = rootView.findViewById(id);
      if (footerPanel == null) {
        break missingId;
      }

      return new CollapsingPanelBinding((FrameLayout) rootView, contentPanel, toolbar,
          footerPanel);
    }
    // Reached only after a break. getResourceName turns the failing int id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
