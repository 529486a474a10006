/*
 * Inflates comment_input or binds an existing view, then wraps its editComments child in its own
 * InputFieldBinding. inflate always ends in bind, so both paths share the same missing-view check.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.R;

/**
 * Binds the feedback comment step: one text field, included from the input field layout.
 */
public final class CommentInputBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InputFieldBinding editComments;

  private CommentInputBinding(@NonNull LinearLayout rootView, @NonNull InputFieldBinding editComments) {
    this.rootView = rootView;
    this.editComments = editComments;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added by hand, so it joins the parent once.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.comment_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentInputBinding bind(@NonNull View rootView) {
    View editComments = rootView.findViewById(R.id.editComments);
    // A missing child fails at once, with the resource name of the absent id in the message,
    // instead of producing a binding whose field is null.
    if (editComments == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.editComments)));
    }
    // The root is cast to LinearLayout, so calling bind on any other view type throws
    // ClassCastException.
    return new CommentInputBinding((LinearLayout) rootView, InputFieldBinding.bind(editComments));
  }
}
