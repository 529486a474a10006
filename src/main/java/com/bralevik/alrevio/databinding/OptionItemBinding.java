/*
 * Inflates option_item straight into the given parent and finds the title and the option under
 * that parent, which it keeps as the root view.
 */
package com.bralevik.alrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralevik.alrevio.R;

/**
 * Binds an option row: its title and the option chosen. The views go into the parent passed in.
 */
public final class OptionItemBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView option;

  private OptionItemBinding(@NonNull View rootView, @NonNull TextView title,
      @NonNull TextView option) {
    this.rootView = rootView;
    this.title = title;
    this.option = option;
  }

  @NonNull
  public static OptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a parent given, inflate attaches the views and returns the parent. The lookups below
    // therefore search the whole parent, and if it already holds another view with the same id,
    // findViewById returns the first match.
    inflater.inflate(R.layout.option_item, parent);
    return new OptionItemBinding(parent, parent.findViewById(R.id.title),
        parent.findViewById(R.id.option));
  }
}
