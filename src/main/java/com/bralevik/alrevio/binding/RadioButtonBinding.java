/*
 * Inflates or binds the radio_button layout, whose root is itself an AppCompatRadioButton. The
 * binding holds only that root, so bind does no child lookups and only checks for null and casts.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.bralevik.alrevio.R;

public final class RadioButtonBinding {
    private final AppCompatRadioButton rootView;

    private RadioButtonBinding(AppCompatRadioButton rootView) {
        this.rootView = rootView;
    }

    public AppCompatRadioButton getRoot() {
        return rootView;
    }

    public static RadioButtonBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; the button is added to parent below when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.radio_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RadioButtonBinding.bind(root);
    }

    public static RadioButtonBinding bind(View rootView) {
        // With no findViewById calls, a null root would otherwise get through to the constructor,
        // so it is rejected here by name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root view is not an AppCompatRadioButton.
        return new RadioButtonBinding((AppCompatRadioButton) rootView);
    }
}
