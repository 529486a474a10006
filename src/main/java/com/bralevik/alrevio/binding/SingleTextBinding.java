/*
 * Inflates or binds the single_text layout: a LinearLayout root with one TextView, kept as a
 * public final field. inflate passes the inflated root to bind, which finds the TextView or throws
 * naming its id.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevik.alrevio.R;

public final class SingleTextBinding {
    private final LinearLayout rootView;

    public final TextView textView;

    private SingleTextBinding(LinearLayout rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SingleTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params; adding to parent happens below when asked, and then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return SingleTextBinding.bind(root);
    }

    public static SingleTextBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            // The id txtManualEnter becomes textView; it is the only required child.
            id = R.id.txtManualEnter;
            TextView textView = (TextView) rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even after the TextView
            // has been found.
            return new SingleTextBinding((LinearLayout) rootView, textView);
        }
        // Reached only if txtManualEnter was not found, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
