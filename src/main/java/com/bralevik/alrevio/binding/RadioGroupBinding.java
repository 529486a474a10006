/*
 * Binds the radio_group layout, whose views are inflated straight into a parent. inflate adds them
 * to the parent and binds the parent, so the root is that parent. bind wraps the editOther view in
 * a nested InputFieldBinding, then finds the RadioGroup, throwing if either id is absent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.R;

public final class RadioGroupBinding {
  /**
   * The view given to bind; after inflate this is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final InputFieldBinding header;

  @NonNull
  public final RadioGroup radioGroup;

  private RadioGroupBinding(@NonNull View rootView, @NonNull InputFieldBinding header,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.header = header;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent with the two-argument inflate attaches the inflated views to it.
    inflater.inflate(R.layout.radio_group, parent);
    return bind(parent);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.editOther;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The nested bind runs before radio_group is looked up, so it executes even when the
      // RadioGroup turns out to be absent.
      InputFieldBinding header1 = InputFieldBinding.bind(header);

      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      return new RadioGroupBinding(rootView, header1, radioGroup);
    }
    // For example, if radio_group is absent, id holds radio_group's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
