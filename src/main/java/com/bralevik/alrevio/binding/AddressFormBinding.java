/*
 * Inflates the address_form layout straight into a caller-supplied parent and binds the form's
 * inputs and their TextInputLayout wrappers. Because the new views become children of parent,
 * parent itself is the root handed to bind and stored. bind finds each required id in a fixed
 * order and throws with the resource name of the first one missing, so a returned instance always
 * has every field set.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.ui.widget.AddressAutoCompleteTextView;

/**
 * There is no getRoot; callers already hold the root, because it is the parent they passed to
 * inflate.
 */
public final class AddressFormBinding {
  /**
   * The container passed to inflate or bind, not a view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout addressLayout;

  /**
   * Typed as the app's own AddressAutoCompleteTextView, so the view with id addressInput must be
   * that class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AddressAutoCompleteTextView addressInput;

  @NonNull
  public final TextInputEditText unitInput;

  /**
   * Suburb uses a plain AppCompatAutoCompleteTextView rather than the custom address field above.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView suburbInput;

  @NonNull
  public final TextInputEditText postcodeInput;

  @NonNull
  public final TextInputEditText stateInput;

  @NonNull
  public final TextInputEditText countryInput;

  @NonNull
  public final TextInputLayout line1Layout;

  @NonNull
  public final TextInputLayout line2Layout;

  @NonNull
  public final TextInputLayout suburbLayout;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final TextInputLayout postcodeLayout;

  @NonNull
  public final LinearLayout formContainer;

  private AddressFormBinding(@NonNull View rootView, @NonNull TextInputLayout addressLayout,
      @NonNull AddressAutoCompleteTextView addressInput, @NonNull TextInputEditText unitInput,
      @NonNull AppCompatAutoCompleteTextView suburbInput,
      @NonNull TextInputEditText postcodeInput, @NonNull TextInputEditText stateInput,
      @NonNull TextInputEditText countryInput, @NonNull TextInputLayout line1Layout,
      @NonNull TextInputLayout line2Layout, @NonNull TextInputLayout suburbLayout,
      @NonNull TextInputLayout stateLayout, @NonNull TextInputLayout postcodeLayout,
      @NonNull LinearLayout formContainer) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.addressInput = addressInput;
    this.unitInput = unitInput;
    this.suburbInput = suburbInput;
    this.postcodeInput = postcodeInput;
    this.stateInput = stateInput;
    this.countryInput = countryInput;
    this.line1Layout = line1Layout;
    this.line2Layout = line2Layout;
    this.suburbLayout = suburbLayout;
    this.stateLayout = stateLayout;
    this.postcodeLayout = postcodeLayout;
    this.formContainer = formContainer;
  }

  /**
   * Parent is required because the inflated views are attached to it and it becomes the binding's
   * root.
   */
  @NonNull
  public static AddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null from callers, so this check turns it into an
    // immediate, labeled failure before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so calling this twice on one
    // parent adds a second copy of the form.
    inflater.inflate(R.layout.address_form, parent);
    // Binding parent rather than the inflate result means the lookups search parent's whole tree,
    // including views it already held; an existing child with a matching id could be the one
    // returned.
    return bind(parent);
  }

  /**
   * Works on any view whose tree already contains the form, and that view becomes the stored root.
   */
  @NonNull
  public static AddressFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.addressLayout;
      TextInputLayout addressLayout = rootView.findViewById(id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.addressInput;
      AddressAutoCompleteTextView addressInput = rootView.findViewById(id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.unitInput;
      TextInputEditText unitInput = rootView.findViewById(id);
      if (unitInput == null) {
        break missingId;
      }

      id = R.id.suburbInput;
      AppCompatAutoCompleteTextView suburbInput = rootView.findViewById(id);
      if (suburbInput == null) {
        break missingId;
      }

      id = R.id.postcodeInput;
      TextInputEditText postcodeInput = rootView.findViewById(id);
      if (postcodeInput == null) {
        break missingId;
      }

      id = R.id.stateInput;
      TextInputEditText stateInput = rootView.findViewById(id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.countryInput;
      TextInputEditText countryInput = rootView.findViewById(id);
      if (countryInput == null) {
        break missingId;
      }

      id = R.id.line1Layout;
      TextInputLayout line1Layout = rootView.findViewById(id);
      if (line1Layout == null) {
        break missingId;
      }

      id = R.id.line2Layout;
      TextInputLayout line2Layout = rootView.findViewById(id);
      if (line2Layout == null) {
        break missingId;
      }

      id = R.id.suburbLayout;
      TextInputLayout suburbLayout = rootView.findViewById(id);
      if (suburbLayout == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      TextInputLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.postcodeLayout;
      TextInputLayout postcodeLayout = rootView.findViewById(id);
      if (postcodeLayout == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = rootView.findViewById(id);
      if (formContainer == null) {
        break missingId;
      }

      return new AddressFormBinding(rootView, addressLayout, addressInput, unitInput, suburbInput,
          postcodeInput, stateInput, countryInput, line1Layout, line2Layout, suburbLayout,
          stateLayout, postcodeLayout, formContainer);
    }
    // Example: if postcodeLayout is absent while every view above it was found, id holds
    // R.id.postcodeLayout and only that id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
