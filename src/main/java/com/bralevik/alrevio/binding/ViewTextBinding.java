/*
 * Binds the view_text layout, whose views are inflated straight into a parent. inflate adds them
 * to the parent and binds the parent, so the root is that parent. bind finds one TextView by the
 * id btnPrivacyPolicy and throws naming that id if it is absent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.R;

public final class ViewTextBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private ViewTextBinding(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static ViewTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the two-argument inflate attaches the views to it.
    inflater.inflate(R.layout.view_text, parent);
    // The parent is searched, as the inflated views now sit directly inside it.
    return bind(parent);
  }

  @NonNull
  public static ViewTextBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.btnPrivacyPolicy;
      // The generic result is cast to TextView on assignment, so another view type with this id
      // throws ClassCastException.
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ViewTextBinding(rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
