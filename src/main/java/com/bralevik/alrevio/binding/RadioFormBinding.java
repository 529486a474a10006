/*
 * Inflates or binds the radio_form layout: a LinearLayout root with a toolbar, a ScrollView, a
 * preview image, a RadioGroup, an included input row and a StickyBottomBar with a submit button.
 * bind resolves the children in order, wraps the included row in its own InputFieldBinding, and
 * throws naming the first id it cannot find. The inflate overloads both end in bind, so every
 * construction path goes through the same checks.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.bralevik.alrevio.ui.widget.StickyBottomBar;

import com.bralevik.alrevio.R;

public final class RadioFormBinding {
    private final LinearLayout rootView;

    public final StickyBottomBar bottomBar;

    public final MaterialButton button;

    /**
     * Same object as rootView, not a separate child.
     */
    public final LinearLayout contentLayout;

    public final ScrollView scrollView;

    /**
     * A nested binding over the view with id editReason, built by InputFieldBinding.bind rather
     * than being a single view.
     */
    public final InputFieldBinding includedRow;

    public final ImageView image;

    public final RadioGroup radioGroup;

    public final Toolbar toolbar;

    private RadioFormBinding(LinearLayout rootView, StickyBottomBar bottomBar,
            MaterialButton button, ScrollView scrollView,
            InputFieldBinding includedRow, ImageView image,
            RadioGroup radioGroup, LinearLayout contentLayout,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.button = button;
        this.scrollView = scrollView;
        this.includedRow = includedRow;
        this.image = image;
        this.radioGroup = radioGroup;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static RadioFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RadioFormBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attaching to parent happens below when requested.
        View root = inflater.inflate(R.layout.radio_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RadioFormBinding.bind(root);
    }

    public static RadioFormBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            // Lookups run in a fixed order, so when several ids are absent the error names the
            // first one in this list, starting with bottom.
            id = R.id.bottom;
            StickyBottomBar bottomBar = (StickyBottomBar) rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            MaterialButton button = (MaterialButton) rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.content;
            ScrollView scrollView = (ScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.editReason;
            // Kept as a plain View because it is only handed on to InputFieldBinding.bind, not
            // used directly.
            View includedRow = rootView.findViewById(id);
            if (includedRow == null) {
                break missingId;
            }
            // The nested bind runs only once editReason has been found; any exception it throws is
            // not caught here and passes straight to the caller.
            InputFieldBinding binding_includedRow = InputFieldBinding.bind(includedRow);

            id = R.id.imgReportPreview;
            ImageView image = (ImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.optionsGroup;
            RadioGroup radioGroup = (RadioGroup) rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }

            // Reuses the root as contentLayout; the cast fails if the root is not a LinearLayout.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The nested binding is stored in place of the raw editReason view.
            return new RadioFormBinding((LinearLayout) rootView, bottomBar, button, scrollView,
                    binding_includedRow, image, radioGroup, contentLayout, toolbar);
        }
        // id names the last view looked up before the break, for example optionsGroup if the image
        // was found but the RadioGroup was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
