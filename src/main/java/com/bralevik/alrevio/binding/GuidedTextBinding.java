/*
 * Inflates the guided_text layout and holds its image, its text, and the start and end guidelines
 * around them. Either inflate overload ends in bind, which looks up all four ids in a fixed order.
 * It then either builds an instance with every field set or throws naming the first id not found.
 * The root must be a ConstraintLayout for the final cast to succeed.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.bralevik.alrevio.R;

public final class GuidedTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Guideline guidelineEnd;

  private GuidedTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull Guideline guidelineStart, @NonNull TextView textView,
      @NonNull Guideline guidelineEnd) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.guidelineStart = guidelineStart;
    this.textView = textView;
    this.guidelineEnd = guidelineEnd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached root with no parent for layout params; the caller must add it to a container
   * itself.
   */
  @NonNull
  public static GuidedTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static GuidedTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guided_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The guidelines are looked up like any other child, so a layout that drops one fails here even
   * if nothing reads that field.
   */
  @NonNull
  public static GuidedTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      // The root cast happens only after all four views are found, so a wrong root type shows up
      // as ClassCastException rather than the missing-view message.
      return new GuidedTextBinding((ConstraintLayout) rootView, imageView, guidelineStart, textView,
          guidelineEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
