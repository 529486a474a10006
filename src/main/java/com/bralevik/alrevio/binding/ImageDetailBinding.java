/*
 * Inflates or wraps an image detail layout and exposes seven children: a cancel image, a save
 * button, content and footer containers, a loading frame and two text views. inflate creates the
 * root unattached, adds it to parent if asked, and passes it to bind. bind checks the ids one by
 * one and throws on the first miss, so every field is non-null once construction succeeds.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import com.bralevik.alrevio.R;

public final class ImageDetailBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Loading frame, bound by id layoutLoading.
   */
  @NonNull
  public final FrameLayout layoutLoading;

  /**
   * Bound from the child whose id is rootView. It is a different object from the private rootView
   * field, which is the inflated root itself.
   */
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  private ImageDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnCancel,
      @NonNull MaterialButton btnSave, @NonNull LinearLayout contentContainer,
      @NonNull FrameLayout layoutLoading, @NonNull LinearLayout footerLayout,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.contentContainer = contentContainer;
    this.layoutLoading = layoutLoading;
    this.footerLayout = footerLayout;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root receives its layout params. Attaching is left to addView,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Only existence is checked, not nesting. findViewById searches the whole subtree, including
      // the root itself.
      id = R.id.btnCancel;
      ImageView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      FrameLayout layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.rootView;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = rootView.findViewById(id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting to FrameLayout means the layout's root must be a FrameLayout.
      return new ImageDetailBinding((FrameLayout) rootView, btnCancel, btnSave, contentContainer,
          layoutLoading, footerLayout, txtSubtitle, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
