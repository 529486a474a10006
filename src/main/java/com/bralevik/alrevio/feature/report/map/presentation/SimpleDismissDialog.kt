/*
 * Bottom sheet from SimpleDismissBinding whose btnCancel button closes it through dismiss(); it
 * exposes no subjects or callbacks, so closing it is not reported to the caller.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.binding.SimpleDismissBinding

class SimpleDismissDialog: BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SimpleDismissBinding.inflate(inflater)

        binding.btnCancel.setOnClickListener { dismiss() }

        return binding.root
    }
}
