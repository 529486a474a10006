/*
 * This screen lists the authorities near a location that arrives as "lat" and "long" intent
 * extras. Dagger injects the analytics and the view-model factory before anything else runs.
 * onCreate then sets up a vertical list backed by NearbyAuthoritiesAdapter, obtains
 * LocalAreaViewModel, starts the load and observes viewState. Each state toggles the loading and
 * error views and replaces the adapter's items, and the retry button hands control back to the
 * view model.
 */
package com.bralevik.alrevio.feature.localarea.presentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevik.alrevio.R
import com.bralevik.alrevio.data.analytics.localarea.LocalAreaAnalytics
import com.bralevik.alrevio.feature.home.nearby.presentation.NearbyAuthoritiesAdapter
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.model.Location
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_local_area.*

class LocalAreaActivity : AppCompatActivity() {

    @Inject
    lateinit var analytics: LocalAreaAnalytics

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var model: LocalAreaViewModel
    private val adapter = NearbyAuthoritiesAdapter(screenTag = "Local area")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run before analytics is used on the next line, because reading an unset
        // lateinit property throws.
        AndroidInjection.inject(this)
        analytics.trackScreenView()
        super.onCreate(savedInstanceState)

        // A missing extra falls back to -1.0, so an intent without "long" produces Location(lat,
        // -1.0).
        val location = Location(
            latitude = intent.getDoubleExtra("lat", -1.0),
            longitude = intent.getDoubleExtra("long", -1.0)
        )

        setContentView(R.layout.activity_local_area)
        recyclerAuthorities.adapter = adapter
        recyclerAuthorities.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The view model is scoped to this activity and outlives configuration changes, but
        // loadAuthorities is still called on every onCreate, including after recreation.
        model = ViewModelProviders.of(this, factory).get(LocalAreaViewModel::class.java)
        model.loadAuthorities(location)
        // Observing with this activity as the lifecycle owner means render is called only while
        // the activity is active, and the observer is removed when it is destroyed.
        model.viewState.observe(this, LiveDataObserver(::render))
        btnRetry.setOnClickListener {
            model.retry()
        }
    }

    private fun render(state: LocalAreaViewModel.ViewState) {
        when (state) {
            is LocalAreaViewModel.ViewState.Success -> {
                viewLoading.hide()
                viewError.hide()

                val mappedLocalAreaList = state.localAreas
                adapter.setItems(mappedLocalAreaList)
            }

            is LocalAreaViewModel.ViewState.Error -> {
                viewLoading.hide()
                viewError.show()
                viewError.setType(state.errorType)
                // Clearing the list in the Error and Loading states keeps old items from showing
                // beside the error or loading view.
                adapter.setItems(listOf())
            }

            is LocalAreaViewModel.ViewState.Loading -> {
                viewLoading.show()
                viewError.hide()
                adapter.setItems(listOf())
            }
        }
    }
}
