/*
 * Defines the fixed set of reasons a user can give for deleting an account, each carrying a title
 * and a description string resource that the confirmation screen shows. Three of the reasons have
 * a getBinding that inflates extra content into a given parent, and Other also holds the free text
 * the user types.
 */
package com.bralevik.alrevio.feature.authentication.model

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.InputFieldBinding
import com.bralevik.alrevio.binding.SingleTextBinding3
import com.bralevik.alrevio.binding.ViewTextBinding
import kotlinx.parcelize.Parcelize

sealed class AccountDeleteReason(@StringRes val title: Int, @StringRes val description: Int) : Parcelable {
    @Parcelize
    object TooManyCommunication : AccountDeleteReason(
        title = R.string.text_12002b,
        description = R.string.text_12002a
    ) {

        fun getBinding(inflater: LayoutInflater, parent: ViewGroup): SingleTextBinding3 {
            return SingleTextBinding3.inflate(inflater, parent)
        }
    }

    @Parcelize
    object PrivacyConcerns : AccountDeleteReason(
        title = R.string.text_120026,
        description = R.string.text_120025
    ) {

        fun getBinding(inflater: LayoutInflater, parent: ViewGroup): ViewTextBinding {
            return ViewTextBinding.inflate(inflater, parent)
        }
    }

    @Parcelize
    object ReportNotResolved : AccountDeleteReason(
        title = R.string.text_120028,
        description = R.string.text_120027
    )

    @Parcelize
    object Other : AccountDeleteReason(
        title = R.string.text_120024,
        description = R.string.text_120022
    ) {

        /**
         * Other is a singleton object, so this text is shared across the whole process and
         * survives each rebinding of the confirmation screen.
         */
        var details: String = ""

        fun getBinding(inflater: LayoutInflater, parent: ViewGroup): InputFieldBinding {
            // The third argument attaches the inflated layout to parent, so the caller does not
            // add it again.
            return InputFieldBinding.inflate(inflater, parent, true)
        }
    }
}
