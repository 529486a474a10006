/*
 * Inflates or binds the report_item layout and exposes sixteen child views of a LinearLayout root,
 * such as cards, rows, an avatar, an icon, seven labels, a header and a status chip, as public
 * final fields. inflate hands the inflated root to bind, which resolves every child in
 * alphabetical order of its id name and throws naming the first id not found. Field names do not
 * follow the ids, so the mapping is given on each field.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.bralevik.alrevio.ui.widget.ReportStatusChip;

import com.bralevik.alrevio.R;

public final class ReportItemBinding {
    private final LinearLayout rootView;

    /**
     * Bound to the view with id viewDescription.
     */
    public final MaterialCardView cardOne;

    /**
     * Bound to the view with id viewMessage.
     */
    public final MaterialCardView cardTwo;

    /**
     * Bound to the view with id imgSender.
     */
    public final ShapeableImageView avatar;

    /**
     * Bound to the view with id iconNew.
     */
    public final ImageView icon;

    /**
     * Bound to the view with id viewRatingStars.
     */
    public final LinearLayout rowOne;

    /**
     * Bound to the view with id viewSender.
     */
    public final LinearLayout rowThree;

    /**
     * Bound to the view with id viewReportMessageDetails.
     */
    public final LinearLayout rowTwo;

    /**
     * Bound to the view with id txtSenderInitial.
     */
    public final TextView labelFive;

    /**
     * Bound to the view with id txtMessage.
     */
    public final TextView labelFour;

    /**
     * Bound to the view with id textNew.
     */
    public final TextView labelOne;

    /**
     * Bound to the view with id txtTime.
     */
    public final TextView labelSeven;

    /**
     * Bound to the view with id txtSenderName.
     */
    public final TextView labelSix;

    /**
     * Bound to the view with id txtDescription.
     */
    public final TextView labelThree;

    /**
     * Bound to the view with id txtDate.
     */
    public final TextView labelTwo;

    /**
     * Bound to the view with id dividerNewMessage, declared as a ConstraintLayout.
     */
    public final ConstraintLayout header;

    /**
     * Bound to the view with id chipStatus.
     */
    public final ReportStatusChip statusChip;

    /**
     * Many parameters share a type, for example nine TextView-typed ones counting the rows and
     * labels, so any change to the order here must also be made in the call in bind, or views
     * would be swapped without a compile error.
     */
    private ReportItemBinding(LinearLayout rootView, MaterialCardView cardOne,
            MaterialCardView cardTwo, ShapeableImageView avatar,
            ImageView icon, LinearLayout rowOne, LinearLayout rowThree,
            LinearLayout rowTwo, TextView labelFive, TextView labelFour,
            TextView labelOne, TextView labelSeven, TextView labelSix,
            TextView labelThree, TextView labelTwo,
            ConstraintLayout header, ReportStatusChip statusChip) {
        this.rootView = rootView;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.avatar = avatar;
        this.icon = icon;
        this.rowOne = rowOne;
        this.rowThree = rowThree;
        this.rowTwo = rowTwo;
        this.labelFive = labelFive;
        this.labelFour = labelFour;
        this.labelOne = labelOne;
        this.labelSeven = labelSeven;
        this.labelSix = labelSix;
        this.labelThree = labelThree;
        this.labelTwo = labelTwo;
        this.header = header;
        this.statusChip = statusChip;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ReportItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params; the item is added to parent below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.report_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ReportItemBinding.bind(root);
    }

    public static ReportItemBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            // Lookups follow the id names alphabetically, from chipStatus to viewSender, so if
            // both chipStatus and txtTime are absent, the error names chipStatus.
            id = R.id.chipStatus;
            ReportStatusChip statusChip = (ReportStatusChip) rootView.findViewById(id);
            if (statusChip == null) {
                break missingId;
            }

            id = R.id.dividerNewMessage;
            ConstraintLayout header = (ConstraintLayout) rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.iconNew;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.imgSender;
            ShapeableImageView avatar = (ShapeableImageView) rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.textNew;
            TextView labelOne = (TextView) rootView.findViewById(id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.txtDate;
            TextView labelTwo = (TextView) rootView.findViewById(id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.txtDescription;
            TextView labelThree = (TextView) rootView.findViewById(id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.txtMessage;
            TextView labelFour = (TextView) rootView.findViewById(id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.txtSenderInitial;
            TextView labelFive = (TextView) rootView.findViewById(id);
            if (labelFive == null) {
                break missingId;
            }

            id = R.id.txtSenderName;
            TextView labelSix = (TextView) rootView.findViewById(id);
            if (labelSix == null) {
                break missingId;
            }

            id = R.id.txtTime;
            TextView labelSeven = (TextView) rootView.findViewById(id);
            if (labelSeven == null) {
                break missingId;
            }

            id = R.id.viewDescription;
            MaterialCardView cardOne = (MaterialCardView) rootView.findViewById(id);
            if (cardOne == null) {
                break missingId;
            }

            id = R.id.viewMessage;
            MaterialCardView cardTwo = (MaterialCardView) rootView.findViewById(id);
            if (cardTwo == null) {
                break missingId;
            }

            id = R.id.viewRatingStars;
            LinearLayout rowOne = (LinearLayout) rootView.findViewById(id);
            if (rowOne == null) {
                break missingId;
            }

            id = R.id.viewReportMessageDetails;
            LinearLayout rowTwo = (LinearLayout) rootView.findViewById(id);
            if (rowTwo == null) {
                break missingId;
            }

            id = R.id.viewSender;
            LinearLayout rowThree = (LinearLayout) rootView.findViewById(id);
            if (rowThree == null) {
                break missingId;
            }

            // The arguments are in the constructor's parameter order, which differs from the
            // lookup order above.
            return new ReportItemBinding((LinearLayout) rootView, cardOne, cardTwo, avatar, icon,
                    rowOne, rowThree, rowTwo, labelFive, labelFour, labelOne, labelSeven, labelSix,
                    labelThree, labelTwo, header, statusChip);
        }
        // id is the lookup that returned null; getResourceName turns it into the full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
