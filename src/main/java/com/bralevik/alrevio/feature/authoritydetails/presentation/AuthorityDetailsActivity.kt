/*
 * Shows one authority's details screen: it reads the id, name, type and subscription flag from the
 * launching intent and fills the header at once. It then asks AuthorityDetailsViewModel to load
 * the full record and redraws from each UiState it emits. A details state binds the logo,
 * representatives card, contact rows and social links. An error state shows an indefinite snackbar
 * whose retry action calls back into the view model. A scroll listener fades the toolbar title in
 * and out, and toolbarTitleState remembers the last fade so each one runs only once per crossing.
 */
package com.bralevik.alrevio.feature.authoritydetails.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.events.trackEventById
import com.bralevik.alrevio.feature.memberdetails.presentation.MemberDetailsActivity
import com.bralevik.alrevio.feature.memberlist.presentation.MemberListActivity
import com.bralevik.alrevio.framework.WebViewActivity
import com.bralevik.alrevio.framework.ui.bindSocialLinks
import com.bralevik.alrevio.framework.ui.enableAutoSize
import com.bralevik.alrevio.util.dial
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.openMap
import com.bralevik.alrevio.util.openUrl
import com.bralevik.alrevio.util.sendEmail
import com.bralevik.alrevio.util.show
import com.bralevik.alrevio.util.visibilityOf
import com.alrevio.lib.domain.model.AuthorityRepresentative
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_authority_details.*
import org.jetbrains.anko.dip

class AuthorityDetailsActivity : AppCompatActivity() {

  @Inject
  lateinit var factory: ViewModelProvider.Factory

  private lateinit var viewModel: AuthorityDetailsViewModel

  private var snackbar: Snackbar? = null

  /**
   * Starts OUT, matching a title that has not been faded in; only updateToolbarTitle changes it.
   */
  private var toolbarTitleState = ToolbarTitleState.OUT

  enum class ToolbarTitleState {
    IN,
    OUT
  }

  /**
   * The extra keys written here are the ones onCreate reads back, so both sides must change
   * together; a missing id reads back as -1, a missing flag as false and missing strings as null.
   */
  companion object Launcher {
    fun createIntent(
        context: Context,
        id: Int,
        authorityName: String,
        authorityType: String,
        isSubscribed: Boolean
    ): Intent {
      return Intent(context, AuthorityDetailsActivity::class.java).apply {
        putExtra("authority id", id)
        putExtra("authority name", authorityName)
        putExtra("authority type", authorityType)
        putExtra("authority isSubscribed", isSubscribed)
      }
    }
  }

  private fun setupScrollListener() {
    val scrollView = findViewById<NestedScrollView>(R.id.scrollView)

    // Forwards every scroll change, though updateToolbarTitle only compares scrollY with
    // oldScrollY to tell the direction.
    scrollView.setOnScrollChangeListener { v, i, scrollY, iOld, oldScrollY ->
      updateToolbarTitle(this, v, i, scrollY, iOld, oldScrollY)
    }
  }

  // Fades the toolbar title in once the name header scrolls under the toolbar, and out again when it returns
  private fun updateToolbarTitle(
      activity: AuthorityDetailsActivity,
      v: View,
      i: Int,
      scrollY: Int,
      iOld: Int,
      oldScrollY: Int
  ) {
    val txtName = activity.findViewById<TextView>(R.id.txtName)

    // getLocationOnScreen fills x then y, so location[1] is the top of the name view in screen
    // pixels.
    val location = IntArray(2)
    txtName.getLocationOnScreen(location)

    val isScrollingDown = scrollY > oldScrollY

    // On a screen where dip(56) is 112px, scrolling down with the name's top at y=100 while the
    // state is OUT fades the title in. Scrolling up until it passes 112 fades it out again. At
    // exactly 112, neither branch runs.
    if (isScrollingDown && location[1] < dip(56) &&
        activity.toolbarTitleState == ToolbarTitleState.OUT
    ) {
      activity.toolbarTitleState = ToolbarTitleState.IN
      activity.findViewById<TextView>(R.id.txtToolbarTitle).animate().alpha(1f)
    } else if (!isScrollingDown && location[1] > dip(56) && activity.toolbarTitleState == ToolbarTitleState.IN) {
      activity.toolbarTitleState = ToolbarTitleState.OUT
      activity.findViewById<TextView>(R.id.txtToolbarTitle).animate().alpha(0f)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate so that factory is set before anything in the activity
    // can use it.
    AndroidInjection.inject(this)
    super.onCreate(savedInstanceState)

    val id = intent.getIntExtra("authority id", -1)
    val name = intent.getStringExtra("authority name")
    val type = intent.getStringExtra("authority type")
    val isSubscribed = intent.getBooleanExtra("authority isSubscribed", false)

    // The layout must be set before any of the findViewById calls below, which would otherwise
    // find nothing.
    setContentView(R.layout.activity_authority_details)
    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    findViewById<TextView>(R.id.txtToolbarTitle).text = name
    findViewById<TextView>(R.id.txtName).text = name

    // The supporting banner and its web-page button are only shown for subscribed authorities.
    if (isSubscribed) {
      val banner = findViewById<ConstraintLayout>(R.id.subscribedBanner)
      banner.show()

      findViewById<MaterialButton>(R.id.btn_learn_more).apply {
        enableAutoSize()
        setOnClickListener {
          val intent = WebViewActivity.createIntent(
              context = this@AuthorityDetailsActivity,
              url = "https://www.civic-reports.example/supporting-authorities"
          )

          startActivity(intent)
        }
      }
    }

    findViewById<TextView>(R.id.txtOverline).text = type

    setupScrollListener()

    // ViewModelProviders.of returns the same view model after a configuration change, so load
    // below does nothing on recreation and the observer simply receives the last state.
    viewModel = ViewModelProviders.of(this, factory)
        .get(AuthorityDetailsViewModel::class.java)
    viewModel.load(id)
    viewModel.state.observe(this) { showState(it) }
  }

  private fun showState(state: AuthorityDetailsViewModel.UiState) {
    when (state) {
      AuthorityDetailsViewModel.UiState.LoadingState -> {
        // Clears a snackbar left over from an earlier error.
        snackbar?.dismiss()

        viewHeaderLoading.show()
        layoutHeaderContent.hide()
      }
      AuthorityDetailsViewModel.UiState.ErrorState -> {
        viewHeaderLoading.hide()
        Snackbar.make(viewRoot, R.string.general_error_message, Snackbar.LENGTH_INDEFINITE).apply {
          setAction(R.string.general_error_retry_action) {
            viewModel.retry()
          }
        }.apply {
          show()

          // Kept so that a later loading or details state can dismiss it.
          snackbar = this
        }
      }
      is AuthorityDetailsViewModel.UiState.AuthorityDetails -> {
        // LiveData replays the last value to a new observer, so this event is also tracked when a
        // recreated activity receives the same details again.
        trackEventById(R.string.analytics_event_authority_details)

        snackbar?.dismiss()

        viewHeaderLoading.hide()
        cardDetails.show()

        val authority = state.authority

        Glide.with(this)
            .load(authority.logo)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imgLogoOrProfile)

        bindRepresentatives(
            authority.id,
            authority.type,
            authority.representative,
            authority.hasMoreMembers
        )

        // bindContactRow leaves rows with a null or blank value untouched. The !! in these
        // callbacks relies on the click listener being attached only when the value was present.
        bindContactRow(layoutAddress, txtAddress, authority.address) {
          openMap(authority.address!!)
        }

        bindContactRow(layoutPhone, txtPhone, authority.phoneNumber) {
          dial(authority.phoneNumber)
        }

        bindContactRow(layoutEmail, txtEmail, authority.email) {
          sendEmail(authority.email!!)
        }

        bindContactRow(layoutWebsite, txtWebsite, authority.website) {
          openUrl(authority.website!!)
        }

        cardSocial.bindSocialLinks(authority.socialLinks)
      }
    }
  }

  private fun bindRepresentatives(
      authorityId: Int,
      type: String?,
      rep: AuthorityRepresentative?,
      hasMoreMembers: Boolean
  ) {
    // The card is hidden only when there is neither a lead representative nor a further member
    // list.
    if (rep == null && !hasMoreMembers) {
      cardReps.hide()
    } else {
      cardReps.show()

      if (rep != null) {
        txtMeetTheMayor.show()
        txtMeetTheMayor.setOnClickListener {
          startActivity(
              MemberDetailsActivity.createIntent(
                  context = this@AuthorityDetailsActivity,
                  authId = authorityId,
                  memberId = rep.id
              )
          )
        }
      }

      txtMeetTheCouncillors.visibility = hasMoreMembers.visibilityOf()

      // Only the exact type "Council" gets the councillors label; any other type, or null, gets
      // the MPs label.
      val memberLabel =
        if (type == "Council") R.string.authority_details_rep_councillors else R.string.authority_details_rep_mps

      txtMeetTheCouncillors.setText(memberLabel)
      txtMeetTheCouncillors.setOnClickListener {
        startActivity(
            MemberListActivity.newIntent(
                context = this@AuthorityDetailsActivity,
                authorityId = authorityId,
                authorityType = type
            )
        )
      }
    }
  }

  private fun bindContactRow(
      container: ViewGroup,
      textView: TextView,
      text: String?,
      listener: () -> Unit
  ) {
    // Returns before touching the views, so an empty value keeps whatever visibility and text the
    // layout gave the row.
    if (text == null || text.isBlank()) return

    container.apply {
      visibility = View.VISIBLE
      setOnClickListener { listener() }
    }

    textView.text = text
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The up arrow just finishes this activity, which returns to whatever launched it.
      android.R.id.home -> {
        finish()
        return true
      }
    }

    return super.onOptionsItemSelected(item)
  }
}
