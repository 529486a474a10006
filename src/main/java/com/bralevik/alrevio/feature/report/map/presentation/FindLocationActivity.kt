/*
 * Lets the user confirm a location for a report and hands it back to the caller as an activity
 * result. A caller builds the intent with createIntent, and the incoming Location is given to
 * FindLocationViewModel. The save menu item is enabled or disabled from the ViewModel's
 * saveEnabled. When the user saves, the picked address is written onto the ViewModel's location,
 * which is returned under EXTRA_LOCATION. Every exit path goes through finish, which plays a
 * slide-out animation.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.R
import com.bralevik.alrevio.domain.analytics.tracking.AnalyticsTracker
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel
import com.bralevik.alrevio.feature.report.map.presentation.FindLocationViewModel.AddressSelection.Picked
import com.alrevio.lib.domain.model.Location
import dagger.android.AndroidInjection
import javax.inject.Inject

class FindLocationActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_LOCATION = "EXTRA_LOCATION"

        /**
         * The location may be null, and onCreate passes whatever arrives in the extra straight to
         * the ViewModel.
         */
        fun createIntent(context: Context, location: Location?): Intent {
            val intent = Intent(context, FindLocationActivity::class.java)
            intent.putExtra(EXTRA_LOCATION, location)

            return intent
        }
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AnalyticsTracker
    private lateinit var model: FindLocationViewModel

    /**
     * The transition is applied after super.finish so both cancel and save close with the same
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.abc_slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the factory and analytics are set before any
        // ViewModel is requested.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        val reportViewModel = ViewModelProviders.of(this, factory).get(ReportViewModel::class.java)

        model = ViewModelProviders.of(this, factory).get(FindLocationViewModel::class.java)
        model.setLocation(intent?.getParcelableExtra(FindLocationActivity.EXTRA_LOCATION))
        // Each saveEnabled change invalidates the menu, which makes onPrepareOptionsMenu run again
        // and re-read the value.
        model.saveEnabled.observe(this, Observer { invalidateOptionsMenu() })

        setContentView(R.layout.activity_find_location)

        configureToolbar()

        analytics.trackFindLocationScreen()
    }

    private fun configureToolbar() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_cancel_white_24dp)
            actionBar.setTitle(R.string.location_activity_title)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        val save = menu?.findItem(R.id.action_save)
        // A null saveEnabled counts as false here, so the item is disabled until a value is
        // emitted.
        save?.setEnabled(model.saveEnabled.value ?: false)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true

        when (item.itemId) {
            // Closing via home sets no result, so the caller receives the default RESULT_CANCELED.
            android.R.id.home -> {
                finish()
            }

            R.id.action_save -> {

                returnLocation()
            }

            else -> {
                result = super.onOptionsItemSelected(item)
            }
        }

        return result
    }

    /**
     * The address is null unless the selection is Picked, so any other selection clears the
     * address on the returned location. The location object is changed in place, and a null
     * location is returned as a null extra.
     */
    private fun returnLocation() {

        val selection = model.address.value

        var address: String? = null
        if (selection is Picked) {
            address = selection.address
        }

        val location = model.location.value
        location?.address = address

        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_LOCATION, location))
        finish()
    }
}
