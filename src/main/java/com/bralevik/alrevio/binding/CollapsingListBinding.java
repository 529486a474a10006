/*
 * Wraps the collapsing_list layout, whose root is itself a CollapsingToolbarView, together with a
 * RecyclerView found inside it. inflate builds the tree and passes it to bind, which casts the
 * root and looks up the list by id, throwing when it is absent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevik.alrevio.ui.widget.CollapsingToolbarView;

import com.bralevik.alrevio.R;

public final class CollapsingListBinding {
  @NonNull
  private final CollapsingToolbarView rootView;

  @NonNull
  public final CollapsingToolbarView collapsingToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private CollapsingListBinding(@NonNull CollapsingToolbarView rootView,
      @NonNull CollapsingToolbarView collapsingToolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public CollapsingToolbarView getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collapsing_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingListBinding bind(@NonNull View rootView) {
    // The root itself is exposed as collapsingToolbar, so it and getRoot return the same object; a
    // root of any other type fails this cast with ClassCastException before any id lookup runs.
    CollapsingToolbarView collapsingToolbar = (CollapsingToolbarView) rootView;
    int id;
    missingId: {
      id = R.id.recyclerAwards;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CollapsingListBinding((CollapsingToolbarView) rootView, collapsingToolbar,
          recyclerView);
    }
    // Reached only through the break, with id still set to recyclerAwards; getResourceName returns
    // the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
