package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.ui.widget.CustomEditText;

import java.util.Objects;

/**
 * Binding for a merge layout holding a {@link CustomEditText} and its container.
 *
 * <p>Use with {@link #inflateInto(LayoutInflater, ViewGroup)}.
 */
public final class EditTextBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomEditText editText;

  @NonNull
  public final LinearLayout container;

  private EditTextBinding(@NonNull View rootView, @NonNull CustomEditText editText,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.editText = editText;
    this.container = container;
  }

  /**
   * Inflates the merge layout into <code>parent</code> and binds its views, using
   * <code>parent</code> as the root.
   */
  public static EditTextBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(2131493210, parent);
    return bind(parent);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131297084;
      CustomEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = 2131297085;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      return new EditTextBinding(rootView, editText, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
