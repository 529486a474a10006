/*
 * Binds the included_header layout, whose views are added straight into a parent instead of under
 * a root of their own. inflate adds them to the parent and then binds the parent, so the binding's
 * root is that parent. bind finds choices_group and editOther, and wraps the editOther view in a
 * nested InputFieldBinding.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.R;

public final class IncludedHeaderBinding {
  /**
   * Holds the view bind was given; after inflate that is the parent, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final InputFieldBinding headerBinding;

  private IncludedHeaderBinding(@NonNull View rootView, @NonNull LinearLayout layout,
      @NonNull InputFieldBinding headerBinding) {
    this.rootView = rootView;
    this.layout = layout;
    this.headerBinding = headerBinding;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflated views are attached to parent.
    inflater.inflate(R.layout.included_header, parent);
    // The parent is searched, since the inflated views now live directly inside it.
    return bind(parent);
  }

  @NonNull
  public static IncludedHeaderBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.choices_group;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.editOther;
      View headerBinding = rootView.findViewById(id);
      if (headerBinding == null) {
        break missingId;
      }
      // Runs only after editOther was found; anything thrown by this nested bind passes on to the
      // caller.
      InputFieldBinding headerBinding1 = InputFieldBinding.bind(headerBinding);

      return new IncludedHeaderBinding(rootView, layout, headerBinding1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
