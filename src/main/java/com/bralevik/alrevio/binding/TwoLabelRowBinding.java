/*
 * Inflates or binds the two_label_row layout: a LinearLayout root with a header and a description
 * label, and a HorizontalScrollView containing a LinearLayout row. bind looks up the four children
 * in a fixed order, stores them as public final fields and throws naming the first id it cannot
 * find. The root is stored in a private field.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevik.alrevio.R;

public final class TwoLabelRowBinding {
    private final LinearLayout rootView;

    public final TextView firstLabel;

    public final LinearLayout rowLayout;

    public final TextView secondLabel;

    public final HorizontalScrollView scrollView;

    /**
     * rowLayout comes before the labels here, so the call in bind must keep to this order; a swap
     * between the two TextView parameters would still compile.
     */
    private TwoLabelRowBinding(LinearLayout rootView, LinearLayout rowLayout,
            TextView firstLabel, TextView secondLabel,
            HorizontalScrollView scrollView) {
        this.rootView = rootView;
        this.firstLabel = firstLabel;
        this.rowLayout = rowLayout;
        this.secondLabel = secondLabel;
        this.scrollView = scrollView;
    }

    public static TwoLabelRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params; the row is added to parent below only when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.two_label_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TwoLabelRowBinding.bind(root);
    }

    public static TwoLabelRowBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            // The id containerRatingStars is the LinearLayout row, and viewRatingStars further
            // down is the HorizontalScrollView.
            id = R.id.containerRatingStars;
            LinearLayout rowLayout = (LinearLayout) rootView.findViewById(id);
            if (rowLayout == null) {
                break missingId;
            }

            // The id txtRatingDesc becomes firstLabel and txtRatingHeader becomes secondLabel, the
            // reverse of the order in which they usually appear on screen.
            id = R.id.txtRatingDesc;
            TextView firstLabel = (TextView) rootView.findViewById(id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.txtRatingHeader;
            TextView secondLabel = (TextView) rootView.findViewById(id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.viewRatingStars;
            HorizontalScrollView scrollView = (HorizontalScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new TwoLabelRowBinding((LinearLayout) rootView, rowLayout, firstLabel, secondLabel, scrollView);
        }
        // id is the first id in lookup order that returned null, for example txtRatingHeader if
        // the row and the description were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
