/*
 * Inflates or binds the pin_entry layout, whose FrameLayout root holds a phone EditText inside a
 * TextInputLayout, a resend text, a verification LinearLayout and a PinGroupView. inflate hands
 * the inflated root to bind, which resolves the five children in a fixed order, keeps them as
 * public final fields and throws at the first one that is absent. The root is stored in a private
 * field and passed to the constructor.
 */
package com.bralevik.alrevio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.bralevik.alrevio.ui.widget.PinGroupView;

import com.bralevik.alrevio.R;

public final class PinEntryBinding {
    private final FrameLayout rootView;

    /**
     * Bound to the view with id editPhone.
     */
    public final AppCompatEditText editText;

    public final TextView txtResend;

    public final TextInputLayout viewPhoneInput;

    public final LinearLayout viewPhoneVerification;

    /**
     * Bound to the view with id viewVerificationCode.
     */
    public final PinGroupView pinGroup;

    private PinEntryBinding(FrameLayout rootView, AppCompatEditText editText,
            TextView txtResend, TextInputLayout viewPhoneInput,
            LinearLayout viewPhoneVerification, PinGroupView pinGroup) {
        this.rootView = rootView;
        this.editText = editText;
        this.txtResend = txtResend;
        this.viewPhoneInput = viewPhoneInput;
        this.viewPhoneVerification = viewPhoneVerification;
        this.pinGroup = pinGroup;
    }

    public static PinEntryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params; the view is attached only in the branch below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.pin_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PinEntryBinding.bind(root);
    }

    public static PinEntryBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            // When several ids are absent, the error names the first one in this order, starting
            // with editPhone.
            id = R.id.editPhone;
            AppCompatEditText editText = (AppCompatEditText) rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.txtResend;
            TextView txtResend = (TextView) rootView.findViewById(id);
            if (txtResend == null) {
                break missingId;
            }

            id = R.id.viewPhoneInput;
            TextInputLayout viewPhoneInput = (TextInputLayout) rootView.findViewById(id);
            if (viewPhoneInput == null) {
                break missingId;
            }

            id = R.id.viewPhoneVerification;
            LinearLayout viewPhoneVerification = (LinearLayout) rootView.findViewById(id);
            if (viewPhoneVerification == null) {
                break missingId;
            }

            id = R.id.viewVerificationCode;
            // The cast only succeeds if the layout declares this view as a PinGroupView or a
            // subclass of it.
            PinGroupView pinGroup = (PinGroupView) rootView.findViewById(id);
            if (pinGroup == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException after every
            // child lookup has passed.
            return new PinEntryBinding((FrameLayout) rootView, editText, txtResend, viewPhoneInput,
                    viewPhoneVerification, pinGroup);
        }
        // id is the lookup that returned null, for example viewPhoneVerification if the first
        // three were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
