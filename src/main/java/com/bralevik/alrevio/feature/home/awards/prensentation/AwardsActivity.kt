/*
 * Lists the award categories for the awards passed in the launching Intent under "EXTRA_AWARDS",
 * below a toolbar whose menu area holds a single image that opens AwardInstructionActivity.
 * onCreate must call setupToolbar before setupList, because setupList sets a click listener on
 * menuBinding, which setupToolbar inflates. On the first visit the instructions also open
 * automatically, tracked by a flag in UserPreferences. Each onCreate logs a list-displayed event.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.CollapsingListBinding
import com.bralevik.alrevio.binding.SingleImageBinding
import com.alrevio.lib.domain.model.Award
import com.alrevio.lib.domain.repository.UserPreferences
import dagger.android.AndroidInjection
import javax.inject.Inject

class AwardsActivity : AppCompatActivity() {

    @Inject lateinit var userRepository: UserPreferences

    private lateinit var menuBinding: SingleImageBinding
    private lateinit var binding: CollapsingListBinding

    companion object {
        fun createIntent(
            context: Context,
            awards: List<Award>
        ): Intent {
            val intent = Intent(context, AwardsActivity::class.java)
            intent.putParcelableArrayListExtra("EXTRA_AWARDS", ArrayList(awards))
            return intent
        }
    }

    private fun setupToolbar() {
        // Enabling home-as-up makes the toolbar's up arrow reach onOptionsItemSelected.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Removing the existing views first leaves the inflated image as the only child of
        // appBarMenus.
        findViewById<LinearLayout>(R.id.appBarMenus).removeAllViews()
        menuBinding = SingleImageBinding.inflate(layoutInflater)
        findViewById<LinearLayout>(R.id.appBarMenus).addView(menuBinding.root)
    }

    private fun setupList() {
        // A missing or empty list finishes the activity and returns, so no adapter,
        // auto-instruction or menu listener is set up, although onCreate still logs the displayed
        // event afterwards.
        val awards = intent.getParcelableArrayListExtra<Award>("EXTRA_AWARDS")
            ?.takeIf { it.isNotEmpty() } ?: run { finish();return }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = AwardCategoriesAdapter(awards)
        // Instructions open on entry only while hasSeenAwardInstruction() is false.
        // setAwardInstructionSeen(true) is written in the same branch.
        if (!userRepository.hasSeenAwardInstruction()) {
            showInstructions()
            userRepository.setAwardInstructionSeen(true)
        }
        menuBinding.root.setOnClickListener { onInstructionsClick() }
    }

    private fun onInstructionsClick() {
        showInstructions()
    }

    private fun showInstructions() {
        startActivity(AwardInstructionActivity.createIntent(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = CollapsingListBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupToolbar()
        // This call depends on setupToolbar having already set menuBinding, which is lateinit and
        // throws if read before it is assigned.
        setupList()

        // The event is logged on every onCreate, so a recreated activity logs it again.
        CompositeAnalyticsTracker.trackEventById(R.string.event_awards_list_displayed)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the up arrow, is handled as a back press, and returning true
        // marks the item as consumed.
        onBackPressed()
        return true
    }
}
