/*
 * Inflates or binds the guideline_image layout and keeps two buttons, a guideline, an image, a
 * title text and the root as public final fields. The inflate overloads hand the inflated root to
 * bind, and bind can also wrap a root that was inflated elsewhere. bind checks the five looked-up
 * views in order and stops at the first missing one, so a returned binding never has a null field.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import com.bralevik.alrevio.R;

/**
 * Every field is set once in the private constructor, and only bind calls that constructor.
 */
public final class GuidelineImageBinding {
    private final ConstraintLayout rootView;

    public final Guideline guideline;

    public final MaterialButton primaryButton;

    /**
     * Same object as rootView and getRoot's result; it is not a separate child view.
     */
    public final ConstraintLayout contentLayout;

    public final MaterialButton secondaryButton;

    public final TextView text;

    public final ImageView image;

    private GuidelineImageBinding(ConstraintLayout rootView,
            MaterialButton primaryButton, MaterialButton secondaryButton,
            Guideline guideline, ImageView image,
            ConstraintLayout contentLayout, TextView text) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.primaryButton = primaryButton;
        this.contentLayout = contentLayout;
        this.secondaryButton = secondaryButton;
        this.text = text;
        this.image = image;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static GuidelineImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GuidelineImageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the view is added to parent below, and only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.guideline_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return GuidelineImageBinding.bind(root);
    }

    public static GuidelineImageBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            // The view with id btnAllow becomes primaryButton, and btnCancel below becomes
            // secondaryButton.
            id = R.id.btnAllow;
            MaterialButton primaryButton = (MaterialButton) rootView.findViewById(id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            MaterialButton secondaryButton = (MaterialButton) rootView.findViewById(id);
            if (secondaryButton == null) {
                break missingId;
            }

            // The Guideline is a required lookup like the others, so a layout without it makes
            // bind throw.
            id = R.id.guideline;
            Guideline guideline = (Guideline) rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = (ImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            // Reuses the root as contentLayout; the cast throws ClassCastException if the root is
            // not a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.txtTitle;
            TextView text = (TextView) rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the field order, so swapping
            // two views of the same type here would compile silently.
            return new GuidelineImageBinding((ConstraintLayout) rootView, primaryButton,
                    secondaryButton, guideline, image, contentLayout, text);
        }
        // id is the last one assigned before the break, for example txtTitle when every other view
        // was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
