package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.ui.widget.CustomEditText;

import java.util.Objects;

import com.bralevik.alrevio.R;

/**
 * Binding for a merge layout holding a {@link CustomEditText} and its pinGroup.
 *
 * <p>Use with {@link #inflate(LayoutInflater, ViewGroup)}.
 */
public final class EditTextBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomEditText pinEdittext;

  @NonNull
  public final LinearLayout pinGroup;

  private EditTextBinding(@NonNull View rootView, @NonNull CustomEditText pinEdittext,
      @NonNull LinearLayout pinGroup) {
    this.rootView = rootView;
    this.pinEdittext = pinEdittext;
    this.pinGroup = pinGroup;
  }

  /**
   * Inflates the merge layout into <code>parent</code> and binds its views, using
   * <code>parent</code> as the root.
   */
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pinEdittext;
      CustomEditText pinEdittext = rootView.findViewById(id);
      if (pinEdittext == null) {
        break missingId;
      }

      id = R.id.pinGroup;
      LinearLayout pinGroup = rootView.findViewById(id);
      if (pinGroup == null) {
        break missingId;
      }

      return new EditTextBinding(rootView, pinEdittext, pinGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
