/*
 * Shows one authority member, picked by two int extras that createIntent writes and the lazy
 * factory reads back to build the view model with the application's repository. onCreate sets the
 * layout and toolbar before it gets the model and observes viewState, and reading viewState starts
 * the first load. Each state goes to render, which switches between the loading placeholder and
 * the header content, fills the header and social cards, or shows an indefinite snackbar whose
 * retry action calls refresh.
 */
package com.bralevik.alrevio.feature.memberdetails.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.framework.ui.bindSocialLinks
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show

import kotlinx.android.synthetic.main.activity_member_details.*

/**
 * Displays a [AuthorityMember]'s details.
 */
class MemberDetailsActivity : AppCompatActivity() {

    private lateinit var model: MemberDetailsViewModel

    /** Shown when an error occurs. */
    private var snackbar: Snackbar? = null

    /** [ViewModelProvider.Factory] for creating the [MemberDetailsViewModel] */
    private val factory by lazy {
        // If an extra is absent, -1 is passed on to the view model unchanged.
        val authId = intent.getIntExtra(KEY_AUTHORITY_ID, -1)
        val memberId = intent.getIntExtra(KEY_MEMBER_ID, -1)
        ViewModelFactory(authId, memberId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_details)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After a configuration change the provider returns the model that already exists for this
        // activity, so the factory and its intent lookup run only when there is none yet.
        model = ViewModelProviders.of(this, factory).get(MemberDetailsViewModel::class.java)
        model.viewState.observe(this, LiveDataObserver(::render))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Loading and Content both dismiss the snackbar, so a retry that leads to a new load clears
    // the error message.
    private fun render(state: MemberDetailsViewModel.ViewState) {
        when (state) {
            is MemberDetailsViewModel.ViewState.Loading -> {
                // stop any visible error message
                snackbar?.dismiss()
                viewHeaderLoading.show()
                layoutHeaderContent.hide()
            }
            is MemberDetailsViewModel.ViewState.Content -> {
                // stop any visible error message
                snackbar?.dismiss()
                viewHeaderLoading.hide()
                layoutHeaderContent.show()

                val member = state.authorityMember

                // show image if present
                member.image?.let { imageUrl ->
                    Glide.with(this)
                        .load(imageUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.member_placeholder))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgLogoOrProfile)
                }

                with(cardHeader) {
                    // the header card is an included layout, so its views are looked up on it
                    findViewById<TextView>(R.id.txtOverline).text = member.position ?: "Member"
                    findViewById<TextView>(R.id.txtName).text = "${member.firstName} ${member.surname}"

                    // When bio is null the description view is left as it was, so it is shown only
                    // for a member who has a bio.
                    member.bio?.let {
                        findViewById<TextView>(R.id.txtDescription).show()
                        findViewById<TextView>(R.id.txtDescription).text = it
                    }
                }

                cardSocial.bindSocialLinks(member.socialLinks)
            }
            is MemberDetailsViewModel.ViewState.Error -> {
                // The header content's visibility is left alone here, so content from an earlier
                // load stays on screen beneath the error; each error replaces the stored snackbar
                // reference with a new one.
                viewHeaderLoading.hide()
                // Show error message
                snackbar = Snackbar
                    .make(viewRoot, R.string.msg_title_content_unavailable, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.btn_retry, this::onRetryClicked)

                snackbar?.show()
            }
        }
    }

    // The view parameter is required only to match the snackbar action's click-listener signature;
    // refresh starts a new load, which emits Loading again.
    private fun onRetryClicked(view: View) {
        model.refresh()
    }

    /** Factory to create a new [MemberDetailsViewModel] */
    class ViewModelFactory(
        private val authId: Int,
        private val memberId: Int
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored and the result is always a MemberDetailsViewModel cast to T, so
         * this factory is valid only for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val authorityRepository = AlreVioApplication.instance
                .authorityRepository

            return MemberDetailsViewModel(authId, memberId, authorityRepository) as T
        }
    }

    companion object {

        /**
         * These keys are private, so createIntent is the only place that writes extras this
         * activity can read.
         */
        private const val KEY_AUTHORITY_ID = "auth id"
        private const val KEY_MEMBER_ID = "member id"

        /**
         * Creates an intent to allow [android.app.Activity]'s to start the [MemberDetailsActivity].
         */
        fun createIntent(context: Context, authId: Int, memberId: Int): Intent {
            val intent = Intent(context, MemberDetailsActivity::class.java)
            intent.putExtra(KEY_AUTHORITY_ID, authId)
            intent.putExtra(KEY_MEMBER_ID, memberId)
            return intent
        }
    }
}
