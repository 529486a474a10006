/*
 * Binds one TextView, found under btnNotifications, from the single_text_3 layout after inflating
 * that layout straight into a caller's ViewGroup. The parent then acts as the binding's root. bind
 * searches it for the id and throws with the id's resource name if nothing is found.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.R;

public final class SingleTextBinding3 {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textView;

  private SingleTextBinding3(@NonNull View rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public static SingleTextBinding3 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because inflation attaches into it and bind searches from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    inflater.inflate(R.layout.single_text_3, parent);
    return bind(parent);
  }

  @NonNull
  public static SingleTextBinding3 bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnNotifications;
      // Typed only as TextView, so a button or any other TextView subclass under this id is
      // accepted.
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new SingleTextBinding3(rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
