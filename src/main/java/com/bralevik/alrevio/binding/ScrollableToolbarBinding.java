/*
 * Inflates or binds the scrollable_toolbar layout, whose ConstraintLayout root holds a toolbar, a
 * ScrollView, a logo image, two texts, an included card section and a StickyBottomBar with a
 * button. bind resolves these in a fixed order, wraps the included section in a CardActionBinding
 * and throws naming the first missing id. The bottom, content and toolbar ids are taken from
 * io.intercom.android.R, imported as R, while the layout and the remaining ids are written out as
 * com.bralevik.alrevio.R.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.bralevik.alrevio.ui.widget.StickyBottomBar;

import io.intercom.android.R;

public final class ScrollableToolbarBinding {
    private final ConstraintLayout rootView;

    public final StickyBottomBar bottomBar;

    public final MaterialButton button;

    public final ScrollView scrollView;

    public final ShapeableImageView image;

    /**
     * Bound to the view with id txtMessage.
     */
    public final TextView titleView;

    /**
     * Bound to the view with id txtReceiptTitle.
     */
    public final TextView subtitleView;

    /**
     * A nested binding over the view with id viewReferFriends, built by CardActionBinding.bind.
     */
    public final CardActionBinding includedSection;

    public final Toolbar toolbar;

    private ScrollableToolbarBinding(ConstraintLayout rootView,
            StickyBottomBar bottomBar, MaterialButton button,
            ScrollView scrollView, ShapeableImageView image,
            Toolbar toolbar, TextView titleView, TextView subtitleView,
            CardActionBinding includedSection) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.button = button;
        this.scrollView = scrollView;
        this.image = image;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.includedSection = includedSection;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ScrollableToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScrollableToolbarBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout comes from com.bralevik.alrevio.R, not from the R imported above; parent only
        // supplies layout params here.
        View root = inflater.inflate(com.bralevik.alrevio.R.layout.scrollable_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ScrollableToolbarBinding.bind(root);
    }

    public static ScrollableToolbarBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            // Resolves through io.intercom.android.R, as do content and toolbar below.
            id = R.id.bottom;
            StickyBottomBar bottomBar = (StickyBottomBar) rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            // The id btnDone becomes button; this one and the other ids written with the full
            // package name come from com.bralevik.alrevio.R.
            id = com.bralevik.alrevio.R.id.btnDone;
            MaterialButton button = (MaterialButton) rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.content;
            ScrollView scrollView = (ScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = com.bralevik.alrevio.R.id.imgAuthorityLogo;
            // Declared as a ShapeableImageView, so the cast fails on a plain ImageView with this
            // id.
            ShapeableImageView image = (ShapeableImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The id txtMessage becomes titleView, and txtReceiptTitle below becomes subtitleView.
            id = com.bralevik.alrevio.R.id.txtMessage;
            TextView titleView = (TextView) rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = com.bralevik.alrevio.R.id.txtReceiptTitle;
            TextView subtitleView = (TextView) rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = com.bralevik.alrevio.R.id.viewReferFriends;
            // Kept as a plain View; only the nested binding built from it is stored.
            View includedSection = rootView.findViewById(id);
            if (includedSection == null) {
                break missingId;
            }
            // Runs only after every other lookup has succeeded; an exception from the nested bind
            // is not caught here and reaches the caller as it is.
            CardActionBinding binding_includedSection = CardActionBinding.bind(includedSection);

            // The root is cast to ConstraintLayout and the nested binding is stored in place of
            // the raw section view.
            return new ScrollableToolbarBinding((ConstraintLayout) rootView, bottomBar, button,
                    scrollView, image, toolbar, titleView, subtitleView, binding_includedSection);
        }
        // id is the last lookup before the break, for example txtReceiptTitle if txtMessage was
        // found but it was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
