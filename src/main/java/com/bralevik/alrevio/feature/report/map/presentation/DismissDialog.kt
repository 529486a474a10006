/*
 * Bottom sheet built from SingleButtonBinding whose only button closes it with dismiss(); it
 * reports nothing back, so callers get no signal when it closes.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.binding.SingleButtonBinding

class DismissDialog: BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SingleButtonBinding.inflate(inflater)

        binding.button.setOnClickListener { dismiss() }

        return binding.root
    }
}
