/*
 * Inflates or binds the icon_text layout: a LinearLayout root holding an ImageView and a TextView,
 * both kept as public final fields. The inflate overloads feed the inflated root to bind, which
 * finds both children or throws naming the first one it could not find.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevik.alrevio.R;

public final class IconTextBinding {
    private final LinearLayout rootView;

    public final ImageView icon;

    public final TextView text;

    private IconTextBinding(LinearLayout rootView, ImageView icon,
            TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static IconTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IconTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only; the view is added to parent separately, and only when
        // asked.
        View root = inflater.inflate(R.layout.icon_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return IconTextBinding.bind(root);
    }

    /**
     * A null rootView fails at the first findViewById, because there is no explicit check.
     */
    public static IconTextBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = (TextView) rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, even when both
            // children were found.
            return new IconTextBinding((LinearLayout) rootView, icon, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
