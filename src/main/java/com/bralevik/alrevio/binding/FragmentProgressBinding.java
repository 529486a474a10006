/*
 * Inflates or binds the fragment_progress layout and keeps a container, a progress indicator, a
 * toolbar and the root as public final fields, so callers do not repeat view lookups. Both inflate
 * overloads end in bind, and callers can also call bind directly on a root that is already
 * inflated. bind looks up each required view in a fixed order and throws on the first one that is
 * absent, so a binding it returns never has a null view field.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.intercom.android.R;

/**
 * a FragmentContainer
 * and a progress bar
 */
public final class FragmentProgressBinding {
    /**
     * Holds the same object as contentLayout, because bind passes the root for both.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;

    public final FragmentContainerView fragmentContainer;

    public final LinearProgressIndicator progressBar;

    public final Toolbar toolbar;

    private FragmentProgressBinding(ConstraintLayout rootView,
            FragmentContainerView fragmentContainer,
            LinearProgressIndicator progressBar, ConstraintLayout contentLayout,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not attached
     * to anything.
     */
    public static FragmentProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentProgressBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching the view; attaching happens at most once, in the branch below. attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(com.bralevik.alrevio.R.layout.fragment_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentProgressBinding.bind(root);
    }

    public static FragmentProgressBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = com.bralevik.alrevio.R.id.contentFragment;
            FragmentContainerView fragmentContainer = (FragmentContainerView) rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = com.bralevik.alrevio.R.id.ratingProgress;
            LinearProgressIndicator progressBar = (LinearProgressIndicator) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // The root itself is used as contentLayout; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // This id comes from io.intercom.android.R, while the layout and the other two ids
            // come from com.bralevik.alrevio.R.
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentProgressBinding((ConstraintLayout) rootView, fragmentContainer,
                    progressBar, contentLayout, toolbar);
        }
        // Reached only through a break, with id still holding the lookup that returned null: if
        // the container is found but the indicator is not, the message names ratingProgress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
