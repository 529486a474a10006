/*
 * Binds the recycler_list_2 layout: a LinearLayout root, a nested binding built from the view
 * under btnAddPhoto, and a RecyclerView under recyclerPhotos. bind finds the included view and
 * hands it to ButtonOnlyBinding.bind. It then resolves the RecyclerView, throwing with the
 * resource name of the first id it cannot find.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevik.alrevio.R;

public final class RecyclerListBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonOnlyBinding includedLayout;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerListBinding2(@NonNull LinearLayout rootView,
      @NonNull ButtonOnlyBinding includedLayout, @NonNull LinearLayout listContainer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_list_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnAddPhoto;
      // Found as a plain View so it can be passed on; ButtonOnlyBinding.bind decides what it must
      // contain.
      View includedLayout = rootView.findViewById(id);
      if (includedLayout == null) {
        break missingId;
      }
      // Called before the RecyclerView is looked up, so the nested binding is built first.
      // Whatever ButtonOnlyBinding.bind does on bad input happens before recyclerPhotos is
      // checked.
      ButtonOnlyBinding binding_includedLayout = ButtonOnlyBinding.bind(includedLayout);

      // No lookup here: the root itself is the container, and a root that is not a LinearLayout
      // fails with ClassCastException.
      LinearLayout listContainer = (LinearLayout) rootView;

      id = R.id.recyclerPhotos;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RecyclerListBinding2((LinearLayout) rootView, binding_includedLayout,
          listContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
