/*
 * Wraps the search_field layout: a LinearLayout root holding a FrameLayout and a
 * NoThresholdAutoCompleteTextView from the app's widget package. Either inflate overload builds
 * the tree and passes it to bind. bind looks up the two children by id and throws a
 * NullPointerException naming the first one absent.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralevik.alrevio.ui.widget.NoThresholdAutoCompleteTextView;

import com.bralevik.alrevio.R;

public final class SearchFieldBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the view with id fragmentIncidentType.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Bound to incidentTypeSearchBar; the cast requires that view to be a
   * NoThresholdAutoCompleteTextView.
   */
  @NonNull
  public final NoThresholdAutoCompleteTextView autoCompleteText;

  private SearchFieldBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull NoThresholdAutoCompleteTextView autoCompleteText) {
    this.rootView = rootView;
    this.container = container;
    this.autoCompleteText = autoCompleteText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.search_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFieldBinding bind(@NonNull View rootView) {
    // When fragmentIncidentType is absent, the break leaves id at that value and
    // incidentTypeSearchBar is never looked up.
    int id;
    missingId: {
      id = R.id.fragmentIncidentType;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.incidentTypeSearchBar;
      NoThresholdAutoCompleteTextView autoCompleteText =
          (NoThresholdAutoCompleteTextView) rootView.findViewById(id);
      if (autoCompleteText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups
      // succeed.
      return new SearchFieldBinding((LinearLayout) rootView, container, autoCompleteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
