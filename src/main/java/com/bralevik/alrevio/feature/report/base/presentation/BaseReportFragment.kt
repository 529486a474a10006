/*
 * Base for report fragments that are injected by Dagger and share one ReportViewModel scoped to
 * the host activity, so all of them see the same report state.
 */
package com.bralevik.alrevio.feature.report.base.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Fragment that can access [ReportViewModel]
 */
abstract class BaseReportFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected lateinit var reportModel: ReportViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any later
        // lifecycle callback.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be an AppCompatActivity or this cast throws; reportModel can be used only
        // from this point on.
        reportModel = ViewModelProviders.of(requireActivity() as AppCompatActivity).get(ReportViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
