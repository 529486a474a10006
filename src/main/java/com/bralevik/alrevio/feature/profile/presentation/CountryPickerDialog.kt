/*
 * Shows a bottom sheet that embeds a country picker fragment as a child and preselects the country
 * stored in the location repository, or AUSTRALIA when none is stored. The host registers its
 * selection callback through addCountryListener before showing the sheet. onAttach injects the
 * repository, onCreateDialog sizes the sheet, onCreateView embeds the picker, and onResume
 * restyles the picker's back arrow so that it closes the whole sheet.
 */
package com.bralevik.alrevio.feature.profile.presentation

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mukesh.countrypicker.Country2
import com.mukesh.countrypicker.CountryPicker
import com.mukesh.countrypicker.CountrySelectListener
import com.bralevik.alrevio.R
import com.alrevio.lib.domain.model.AUSTRALIA
import com.alrevio.lib.domain.repository.LocationRepository
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class CountryPickerDialog : BottomSheetDialogFragment() {
    /**
     * A single picker is made per dialog, so the listener and selection set on it carry over each
     * time this sheet is shown again.
     */
    private val countryPicker = CountryPicker.newInstance()

    @Inject
    lateinit var locationRepository: LocationRepository

    // Returns the picker's country only when its name matches, ignoring case
    fun findCountry(context: Context?, name: String): Country2? {
        val country = countryPicker.getCountryByName(context, name)
        return if (!country.name.equals(name, true)) null else country
    }

    fun addCountryListener(listener: CountrySelectListener) {
        countryPicker.setListener(listener)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so locationRepository is already set when
        // onCreateView reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The peek height is the system display height minus the action bar dimension, for example
        // 2000 - 150 = 1850 px, so the sheet opens almost fully expanded.
        dialog.behavior.apply {
            // Full screen height minus the action bar height
            setPeekHeight(
                Resources.getSystem().displayMetrics.heightPixels - resources.getDimensionPixelSize(
                    R.dimen.dialog_action_bar_height
                )
            )

            // With hiding off, dragging down cannot hide the sheet, so it closes through the back
            // arrow or the host's dismiss.
            setHideable(false)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LayoutInflater.from(context).let {
            val rootView = it.inflate(R.layout.dialog_country_picker, container, false)

            // If findCountry finds no exact name match, null is passed as the selected country.
            countryPicker.setSelectedCountry(findCountry(context, (locationRepository.getSelectedCountry() ?: AUSTRALIA).name))

            // The picker is added only once, so later shows skip the replace and do not add the
            // same fragment again.
            if (!countryPicker.isAdded) {
                childFragmentManager.beginTransaction().replace(R.id.countryPickerContainer, countryPicker).addToBackStack(null).commit()
            }

            return rootView
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs in onResume because the picker's view exists only after the child transaction
        // has run; if the view or arrow is missing, nothing is changed.
        countryPicker.view?.findViewById<ImageView>(R.id.ivBackArrow)?.run {
            setImageResource(R.drawable.ic_arrow_left)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            this.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorOffBlack))

            setOnClickListener {
                dialog?.dismiss()
            }
        }
    }
}
