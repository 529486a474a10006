/*
 * Binds an ImageView and a TextView from the icon_label layout after inflating that layout
 * directly into a caller's ViewGroup, which then serves as the binding's root. The icon's id comes
 * from the imported R class of another package. The layout and the status id come from the app's
 * own R class, written out in full because the short name R refers to the import.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.intercom.android.R;

public final class IconLabelBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  private IconLabelBinding(@NonNull View rootView, @NonNull ImageView iconView,
      @NonNull TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @NonNull
  public static IconLabelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // Fully qualified because the imported R is not the app's resource class; this call attaches
    // the layout's views to parent.
    inflater.inflate(com.bralevik.alrevio.R.layout.icon_label, parent);
    return bind(parent);
  }

  @NonNull
  public static IconLabelBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Uses the imported R, unlike the status lookup below, which names the app's R in full.
      id = R.id.icon;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.status;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      // The parent given to inflate becomes rootView here, so the binding holds the caller's
      // ViewGroup as its root.
      return new IconLabelBinding(rootView, iconView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
