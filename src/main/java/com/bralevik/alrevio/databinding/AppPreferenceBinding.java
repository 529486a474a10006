/*
 * Inflates app_preference with no parent and keeps the root plus three views found by id: the
 * toolbar holder, the content root and the language row.
 */
package com.bralevik.alrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.R;
import com.bralevik.alrevio.ui.widget.OptionItemView;

/**
 * Binds the app preferences screen: the toolbar holder, and the content with the language row
 * and the permission rows.
 */
public final class AppPreferenceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout customToolbar;

  @NonNull
  public final LinearLayout contentRoot;

  /**
   * A custom OptionItemView rather than a plain view, so callers can use its own methods directly.
   */
  @NonNull
  public final OptionItemView languageItem;

  private AppPreferenceBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout customToolbar,
      @NonNull LinearLayout contentRoot, @NonNull OptionItemView languageItem) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.contentRoot = contentRoot;
    this.languageItem = languageItem;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.app_preference, null, false);
    // The root is cast to LinearLayout and the three children are looked up once here. Each lookup
    // is unchecked, so an id absent from the layout leaves that field null.
    return new AppPreferenceBinding((LinearLayout) root, root.findViewById(R.id.customToolbar),
        root.findViewById(R.id.contentRoot), root.findViewById(R.id.languageItem));
  }
}
