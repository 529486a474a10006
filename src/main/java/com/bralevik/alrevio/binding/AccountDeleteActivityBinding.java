/*
 * Inflates account_delete_activity without a parent and keeps its root frame and the loading
 * overlay found inside it.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bralevik.alrevio.R;

/**
 * Views of account_delete_activity: the root frame that holds the navigation host, and the loading overlay.
 */
public final class AccountDeleteActivityBinding {
    private final FrameLayout rootView;

    public final FrameLayout contentLayout;

    public final FrameLayout layoutLoading;

    private AccountDeleteActivityBinding(FrameLayout rootView, FrameLayout layoutLoading) {
        this.rootView = rootView;
        // contentLayout is the root view itself, so contentLayout and getRoot() return the same
        // FrameLayout.
        this.contentLayout = rootView;
        this.layoutLoading = layoutLoading;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static AccountDeleteActivityBinding inflate(LayoutInflater inflater) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.account_delete_activity, null, false);
        return new AccountDeleteActivityBinding(root, root.findViewById(R.id.layoutLoading));
    }
}
