/*
 * Base fragment for report screens that wires activity-scoped view models into the photo flow.
 * Injection in onAttach supplies the factory. onViewCreated then fetches the shared report and
 * location models and hands the report model to the photo presenter, which is resolved lazily on
 * first use.
 */
package com.bralevik.alrevio.photo.capture

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel
import com.bralevik.alrevio.feature.report.map.presentation.LocationViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

abstract class BaseReportFragment : BasePhotoFragment() {

    @Inject lateinit var factory: ViewModelProvider.Factory

    protected lateinit var locationViewModel: LocationViewModel
    protected lateinit var reportModel: ReportViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the factory is set before any lifecycle code can
        // read it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity lets every fragment of the same activity share one report
        // instance. This one uses the default factory, unlike the location model.
        reportModel = ViewModelProviders.of(requireActivity() as AppCompatActivity).get(ReportViewModel::class.java)
        // This first access resolves the lazy presenter, so it needs the injected factory and an
        // attached activity.
        photoViewModel.reportModel = reportModel
        locationViewModel = ViewModelProviders.of(requireActivity() as AppCompatActivity, factory).get(LocationViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Deferring the lookup keeps requireActivity and the factory from being touched during
     * construction, before the fragment is attached or injected.
     */
    private val viewModelLazy = lazy {
        val activity = (requireActivity() as AppCompatActivity)
        ViewModelProviders.of(activity, factory).get(ReportPhotoPresenter::class.java)
    }
    override val photoViewModel: ReportPhotoPresenter by viewModelLazy
}
