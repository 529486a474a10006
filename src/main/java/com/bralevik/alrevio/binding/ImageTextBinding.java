/*
 * Wraps the image_text layout: a ConstraintLayout root with two ImageViews and two TextViews.
 * Either inflate overload builds the tree and passes it to bind. bind looks up the four children
 * in order and throws a NullPointerException naming the first id that returns null.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralevik.alrevio.R;

public final class ImageTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to btnClose, and rightIcon to imgInstruction.
   */
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  /**
   * Bound to txtDescription, and rightText to txtTitle.
   */
  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  private ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull TextView leftText, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater; a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // Lookups run btnClose, imgInstruction, txtDescription, then txtTitle; id holds whichever one
    // was being tried when the block is left.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView leftIcon = (ImageView) rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.imgInstruction;
      ImageView rightIcon = (ImageView) rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView leftText = (TextView) rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView rightText = (TextView) rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups pass; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ImageTextBinding((ConstraintLayout) rootView, leftIcon, rightIcon, leftText,
          rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
