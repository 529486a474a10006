/*
 * Binds the row_items_form layout: a ConstraintLayout root with one MaterialButton, four
 * RowItemView rows and a LinearLayout. The only inflate overload takes an optional parent and
 * hands the detached or attached root to bind. bind resolves the six children by id in a fixed
 * order and throws for the first id absent. Callers reach the rows through these fields; the
 * binding adds no behaviour to them.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.bralevik.alrevio.ui.widget.RowItemView;

import com.bralevik.alrevio.R;

public final class RowItemsFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final RowItemView firstRowItem;

  @NonNull
  public final RowItemView secondRowItem;

  @NonNull
  public final RowItemView thirdRowItem;

  @NonNull
  public final RowItemView fourthRowItem;

  @NonNull
  public final LinearLayout footerLayout;

  private RowItemsFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull RowItemView firstRowItem,
      @NonNull RowItemView secondRowItem, @NonNull RowItemView thirdRowItem,
      @NonNull RowItemView fourthRowItem, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstRowItem = firstRowItem;
    this.secondRowItem = secondRowItem;
    this.thirdRowItem = thirdRowItem;
    this.fourthRowItem = fourthRowItem;
    this.footerLayout = footerLayout;
  }

  @NonNull
  public static RowItemsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For a detached root, pass a null parent and false. The parent, when given, only supplies
    // layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.row_items_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemsFormBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Searches run in the order the fields are declared, starting with btnDeleteAccount. For
    // example, if rowNotifications is missing, the three views before it are found and discarded,
    // and id names rowNotifications in the exception.
    missingId: {
      id = R.id.btnDeleteAccount;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      // RowItemView comes from the app's widget package; the assignment fails with
      // ClassCastException if btnLogout is on a view of another type.
      RowItemView firstRowItem = rootView.findViewById(id);
      if (firstRowItem == null) {
        break missingId;
      }

      id = R.id.rowAppLanguage;
      RowItemView secondRowItem = rootView.findViewById(id);
      if (secondRowItem == null) {
        break missingId;
      }

      id = R.id.rowNotifications;
      RowItemView thirdRowItem = rootView.findViewById(id);
      if (thirdRowItem == null) {
        break missingId;
      }

      id = R.id.rowProfile;
      RowItemView fourthRowItem = rootView.findViewById(id);
      if (fourthRowItem == null) {
        break missingId;
      }

      id = R.id.viewOptions;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new RowItemsFormBinding((ConstraintLayout) rootView, actionButton, firstRowItem,
          secondRowItem, thirdRowItem, fourthRowItem, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
