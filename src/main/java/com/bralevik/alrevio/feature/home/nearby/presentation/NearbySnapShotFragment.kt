/*
 * Shows a short preview of nearby authorities by switching among loading, list, empty, error,
 * location-disabled and permission-denied panels. The panel follows the state emitted by the
 * shared nearby view model. Dagger injects the factory and preferences on attach, onCreateView
 * wires the list and the retry buttons, and onActivityCreated gets the activity-scoped view model
 * and observes its state with the view's lifecycle. render handles each state and uses
 * setViewsVisible to show exactly that state's panels and hide the rest.
 */
package com.bralevik.alrevio.feature.home.nearby.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralevik.alrevio.R
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.ui.widget.SnapShotErrorView
import com.bralevik.alrevio.util.LocationStateHolder
import com.bralevik.alrevio.util.gone
import com.bralevik.alrevio.util.locationSettingsIntent
import com.bralevik.alrevio.util.visible
import com.alrevio.lib.domain.repository.UserPreferences

import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_list_authorities.*

class NearbySnapShotFragment : Fragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var userRepository: UserPreferences
    private lateinit var viewModel: NearbyViewModel
    // Kept for the fragment's lifetime and attached to each new recycler view; it shows at most
    // three rows.
    private val adapter = SkeletonAuthoritiesAdapter()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the factory and preferences are set before any
        // later callback uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_list_authorities, container, false).apply {
            findViewById<RecyclerView>(R.id.recyclerAuthorities).apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                adapter = this@NearbySnapShotFragment.adapter
            }
            findViewById<SnapShotErrorView>(R.id.viewAuthoritiesError).apply {
                // viewModel is assigned later, in onActivityCreated; this lambda reads it only
                // when tapped, which is after that point.
                bindRetryAction { viewModel.onRetryClicked() }
            }
            findViewById<SnapShotErrorView>(R.id.viewLocationServicesDisabled).apply {
                // Emits an action on the location state holder instead of calling the view model
                // directly.
                bindRetryAction { LocationStateHolder.emitAction() }
            }
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and its state.
        viewModel =
            ViewModelProviders.of(requireActivity(), factory).get(NearbyViewModel::class.java)
                .also {
                    // Observing with the view lifecycle stops updates when the view is destroyed
                    // and gives a recreated view the latest state.
                    it.state.observe(viewLifecycleOwner, LiveDataObserver(::render))
                }
    }

    private fun render(state: NearbyViewModel.ViewState) {
        when (state) {
            is NearbyViewModel.ViewState.LocationSettingsDisabled -> {
                setViewsVisible(
                    viewLocationServicesDisabled,
                    txtTitle
                )
            }
            is NearbyViewModel.ViewState.AuthoritiesList -> {
                when {
                    // An empty result shows the no-authorities panel and clears the adapter so no
                    // stale rows remain.
                    state.authorities.isEmpty() -> {
                        setViewsVisible(viewNoAuthorities, txtTitle)
                        adapter.setItems(emptyList())
                    }
                    else -> {
                        setViewsVisible(viewAuthorities, txtTitle)
                        adapter.setItems(state.authorities)
                        // Registered again on each list state, so the button always passes the
                        // most recently rendered list.
                        btnViewAll.setOnClickListener {
                            val authorities = (state.authorities).toTypedArray()
                            startActivity(
                                NearbyActivity.createIntent(
                                    requireContext(),
                                    authorities
                                )
                            )
                        }
                    }
                }
            }
            is NearbyViewModel.ViewState.Loading -> setViewsVisible(viewLoading)
            is NearbyViewModel.ViewState.PermissionDenied -> {
                setViewsVisible(viewLocationPermissionDenied, txtTitle)
                viewLocationPermissionDenied.bindRetryAction(labelId = R.string.retry_label) {

                    // location sharing off: let the state holder handle it, else open the location settings
                    if (!userRepository.hasDeniedLocationPermission()) {
                        LocationStateHolder.emitAction()
                    } else {
                        startActivity(requireContext().locationSettingsIntent())
                    }
                }
            }
            is NearbyViewModel.ViewState.Error -> {
                setViewsVisible(viewAuthoritiesError, txtTitle)
            }
        }
    }

    // Affects only the seven views listed below: each is shown if it was passed and set to gone
    // otherwise. For example, setViewsVisible(viewLoading) also hides the title.
    private fun setViewsVisible(vararg views: View) {
        for (
            it in arrayOf(
                viewLoading,
                viewAuthorities,
                viewNoAuthorities,
                viewAuthoritiesError,
                viewLocationServicesDisabled,
                viewLocationPermissionDenied,
                txtTitle
            )
        ) {
            if (views.contains(it)) {
                it.visible()
            } else {
                it.gone()
            }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter before the view is destroyed lets the long-lived adapter drop its
        // link to the destroyed recycler view.
        view?.findViewById<RecyclerView>(R.id.recyclerAuthorities)?.adapter = null
        super.onDestroyView()
    }
}
