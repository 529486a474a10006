/*
 * Binds the container layout's two views, a LinearLayout under container and a plain View under
 * shadow, when they are inflated straight into a caller's ViewGroup. The binding has no root of
 * its own: inflate adds the layout's views to the given parent and then binds against that parent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.R;

public final class ContainerBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final View separatorView;

  private ContainerBinding(@NonNull View rootView, @NonNull LinearLayout containerLayout,
      @NonNull View separatorView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.separatorView = separatorView;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because the layout's views are added to it and then searched from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument form attaches the inflated views to parent, so bind is given parent itself
    // rather than a separate root.
    inflater.inflate(R.layout.container, parent);
    return bind(parent);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.shadow;
      // Held only as a View, so any view type under shadow satisfies the lookup.
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }

      // rootView is kept as given, with no cast, so any View can serve as the root.
      return new ContainerBinding(rootView, containerLayout, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
