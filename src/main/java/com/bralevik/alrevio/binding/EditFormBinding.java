/*
 * Binds the edit_form layout, whose root is a CollapsingToolbarView holding an action button, a
 * label, a text input inside its TextInputLayout, a content column and a progress bar. inflate
 * builds the tree and passes it to bind, which finds each view by id and throws on the first id it
 * cannot find. The root is exposed twice, through getRoot() and through the public root field, and
 * both hold the same object.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bralevik.alrevio.ui.widget.CollapsingToolbarView;

import com.bralevik.alrevio.R;

public final class EditFormBinding {
  @NonNull
  private final CollapsingToolbarView rootView;

  @NonNull
  public final MaterialButton button;

  /**
   * Same object as rootView; public so it can be reached like the child fields.
   */
  @NonNull
  public final CollapsingToolbarView root;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  private EditFormBinding(@NonNull CollapsingToolbarView rootView, @NonNull MaterialButton button,
      @NonNull CollapsingToolbarView root, @NonNull TextView label, @NonNull TextInputEditText input,
      @NonNull TextInputLayout inputLayout, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.root = root;
    this.label = label;
    this.input = input;
    this.inputLayout = inputLayout;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
  }

  @NonNull
  public CollapsingToolbarView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; attaching happens separately so bind always
    // receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.edit_form, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.btnAction;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // This cast runs after btnAction is found but before the other lookups, so a root of another
      // type throws ClassCastException even when later views are also absent.
      CollapsingToolbarView root = (CollapsingToolbarView) rootView;

      id = R.id.descriptionText;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // editEmail and inputEmail are each searched from rootView, so bind does not depend on how
      // they nest inside each other.
      id = R.id.editEmail;
      TextInputEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      TextInputLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new EditFormBinding((CollapsingToolbarView) rootView, button, root, label, input,
          inputLayout, contentLayout, progressBar);
    }
    // For example, if viewLoading is absent, every earlier lookup succeeded, id holds
    // viewLoading's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
