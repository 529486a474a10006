/*
 * Shows a scrollable list of authorities that arrives as an array in the launching intent, sorted
 * by full name. Callers build the intent with createIntent. onCreate then injects dependencies,
 * sets the layout and fills the adapter once. It also logs an analytics event each time the
 * activity is created.
 */
package com.bralevik.alrevio.feature.home.nearby.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.alrevio.lib.domain.model.AuthoritySummary
import dagger.android.AndroidInjection
import kotlinx.android.synthetic.main.activity_nearby_authorities.*

class NearbyActivity : AppCompatActivity() {

    // Created with the activity and filled once in setUpAuthorityList; no later refresh is shown.
    private val adapter = AuthoritiesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, as dagger-android expects for activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_authorities)
        setUpAuthorityList()
        CompositeAnalyticsTracker.trackEventById(R.string.analytics_tap_nearby_authorities)
    }

    // Every menu item, including the up arrow enabled in setUpAuthorityList, simply closes the
    // activity.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return true
    }

    // Elements of the extra that are not AuthoritySummary are dropped, and a missing extra yields
    // an empty list.
    private fun setUpAuthorityList() {
        // Configure the toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Set up the adapter
        recyclerAuthorities.layoutManager = LinearLayoutManager(this)
        recyclerAuthorities.adapter = adapter

        // Update the adapter with a sorted list of authorities
        adapter.setItems(intent?.getParcelableArrayExtra(EXTRA_AUTHORITIES)?.filterIsInstance(AuthoritySummary::class.java)
                ?.sortedWith(AuthorityNameComparator())
                ?: emptyList()
        )
    }

    companion object {

        private const val EXTRA_AUTHORITIES = "authorities"

        /**
         * Creates an [Intent] for starting the [NearbyActivity]
         */
        fun createIntent(context: Context, authorities: Array<AuthoritySummary>): Intent = Intent(context, NearbyActivity::class.java).apply {
            // Stored as a parcelable array; setUpAuthorityList reads it back with
            // getParcelableArrayExtra.
            putExtra(EXTRA_AUTHORITIES, authorities)
        }
    }
}
