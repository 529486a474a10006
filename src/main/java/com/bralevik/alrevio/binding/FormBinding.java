/*
 * Wraps the form layout, a LinearLayout root whose child ids name address, country, postcode,
 * state and suburb fields, an autocomplete search bar with a clear image, a results list, a
 * toolbar and two containers. inflate builds the tree from the app's layout id and passes it to
 * bind. bind looks up eighteen views one after another and stops at the first null, throwing a
 * NullPointerException that names that id. The twentieth constructor argument, bottomLayout, is
 * the root itself rather than a looked-up child.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bralevik.alrevio.ui.widget.CollapsingToolbarView;

import io.intercom.android.R;

public final class FormBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the view with id addressRecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound to autoCompleteAddress, and editText and imageView to autoCompleteAddressSearchBar and
   * btnAutoCompleteClear.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final ImageView imageView;

  /**
   * Found by id customToolbar inside the root, unlike CollapsingListBinding where the
   * CollapsingToolbarView is the root.
   */
  @NonNull
  public final CollapsingToolbarView collapsingToolbar;

  /**
   * firstInput, secondInput and thirdInput are bound to editAddress, editPostcode and editSuburb;
   * firstDropdown and secondDropdown to editCountry and editState.
   */
  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final AppCompatAutoCompleteTextView firstDropdown;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final AppCompatAutoCompleteTextView secondDropdown;

  @NonNull
  public final TextInputEditText thirdInput;

  /**
   * firstLayout through fifthLayout are bound, in that order, to inputAddress, inputCountry,
   * inputPostcode, inputState and inputSuburb.
   */
  @NonNull
  public final TextInputLayout firstLayout;

  @NonNull
  public final TextInputLayout secondLayout;

  @NonNull
  public final TextInputLayout thirdLayout;

  @NonNull
  public final TextInputLayout fourthLayout;

  @NonNull
  public final TextInputLayout fifthLayout;

  /**
   * Not looked up by id: bind assigns the root view, so bottomLayout and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Found by the toolbar id imported from io.intercom.android rather than one from the app
   * package.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * footerLayout is bound to viewAutoComplete, and bottomBar, a ConstraintLayout, to
   * viewManualAddress.
   */
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ConstraintLayout bottomBar;

  /**
   * Private, so instances come only from bind, after every required view has been found non-null.
   */
  private FormBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatEditText editText,
      @NonNull ImageView imageView, @NonNull CollapsingToolbarView collapsingToolbar,
      @NonNull TextInputEditText firstInput, @NonNull AppCompatAutoCompleteTextView firstDropdown,
      @NonNull TextInputEditText secondInput,
      @NonNull AppCompatAutoCompleteTextView secondDropdown,
      @NonNull TextInputEditText thirdInput, @NonNull TextInputLayout firstLayout,
      @NonNull TextInputLayout secondLayout, @NonNull TextInputLayout thirdLayout,
      @NonNull TextInputLayout fourthLayout, @NonNull TextInputLayout fifthLayout,
      @NonNull LinearLayout bottomLayout, @NonNull Toolbar toolbar,
      @NonNull LinearLayout footerLayout, @NonNull ConstraintLayout bottomBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.editText = editText;
    this.imageView = imageView;
    this.collapsingToolbar = collapsingToolbar;
    this.firstInput = firstInput;
    this.firstDropdown = firstDropdown;
    this.secondInput = secondInput;
    this.secondDropdown = secondDropdown;
    this.thirdInput = thirdInput;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.fifthLayout = fifthLayout;
    this.bottomLayout = bottomLayout;
    this.toolbar = toolbar;
    this.footerLayout = footerLayout;
    this.bottomBar = bottomBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; attaching happens below,
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.bralevik.alrevio.R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the id
    // that returned null.
    missingId: {
      id = com.bralevik.alrevio.R.id.addressRecyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.autoCompleteAddress;
      // Each cast assumes the layout's view type; a view of another type with the right id throws
      // ClassCastException instead of reaching the missing-view message.
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.autoCompleteAddressSearchBar;
      AppCompatEditText editText = (AppCompatEditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.btnAutoCompleteClear;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.customToolbar;
      CollapsingToolbarView collapsingToolbar = (CollapsingToolbarView) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.editAddress;
      TextInputEditText firstInput = (TextInputEditText) rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.editCountry;
      AppCompatAutoCompleteTextView firstDropdown =
          (AppCompatAutoCompleteTextView) rootView.findViewById(id);
      if (firstDropdown == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.editPostcode;
      TextInputEditText secondInput = (TextInputEditText) rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.editState;
      AppCompatAutoCompleteTextView secondDropdown =
          (AppCompatAutoCompleteTextView) rootView.findViewById(id);
      if (secondDropdown == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.editSuburb;
      TextInputEditText thirdInput = (TextInputEditText) rootView.findViewById(id);
      if (thirdInput == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.inputAddress;
      TextInputLayout firstLayout = (TextInputLayout) rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.inputCountry;
      TextInputLayout secondLayout = (TextInputLayout) rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.inputPostcode;
      TextInputLayout thirdLayout = (TextInputLayout) rootView.findViewById(id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.inputState;
      TextInputLayout fourthLayout = (TextInputLayout) rootView.findViewById(id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.inputSuburb;
      TextInputLayout fifthLayout = (TextInputLayout) rootView.findViewById(id);
      if (fifthLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, before the last three lookups, so a root of another
      // type fails even if toolbar, viewAutoComplete and viewManualAddress exist.
      LinearLayout bottomLayout = (LinearLayout) rootView;

      // This id is read from the io.intercom.android R class rather than the app's own.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.viewAutoComplete;
      LinearLayout footerLayout = (LinearLayout) rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = com.bralevik.alrevio.R.id.viewManualAddress;
      ConstraintLayout bottomBar = (ConstraintLayout) rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, such as the
      // three TextInputEditTexts and the five TextInputLayouts, so swapping two of them still
      // compiles and silently binds the wrong fields.
      return new FormBinding((LinearLayout) rootView, recyclerView, contentLayout, editText,
          imageView, collapsingToolbar, firstInput, firstDropdown, secondInput, secondDropdown,
          thirdInput, firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout,
          bottomLayout, toolbar, footerLayout, bottomBar);
    }
    // For example, a layout without editState breaks out after the nine lookups before it succeed,
    // and the message names that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
