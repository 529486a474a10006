/*
 * Shows the home screen, with a toolbar title taken from the account state and a bulletin pager
 * with a page indicator, a loading view and an error view. Both view models come from the
 * activity's scope, so any fragment that asks the same activity for them shares their state. The
 * adapter is created on attach, bound to the pager once the view exists, and unbound in
 * onDestroyView. Observers follow the view lifecycle, and the retry action on the error view asks
 * the bulletin view model to refresh.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.home.account.presentation.AccountViewModel
import com.bralevik.alrevio.framework.BaseFragment
import com.bralevik.alrevio.framework.LiveDataObserver
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_base.collapsingToolbar
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var accountViewModel: AccountViewModel
    private lateinit var bulletinViewModel: BulletinViewModel
    private lateinit var bulletinAdapter: BulletinAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        accountViewModel = ViewModelProviders.of(requireActivity() as AppCompatActivity, factory).get(AccountViewModel::class.java)
        bulletinViewModel = ViewModelProviders.of(requireActivity() as AppCompatActivity, factory).get(BulletinViewModel::class.java)

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not stack duplicate observers.
        accountViewModel.state.observe(viewLifecycleOwner, LiveDataObserver(::renderAccountViewState))
        bulletinViewModel.state.observe(viewLifecycleOwner, LiveDataObserver(::renderBulletinViewState))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The adapter outlives view recreation, keeping its bulletins between onDestroyView and
        // the next onViewCreated.
        bulletinAdapter = BulletinAdapter(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base layout from super holds the collapsing toolbar and the content panel.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The home content goes into the content panel of the base layout
        inflater.inflate(R.layout.fragment_home, view?.findViewById<ViewGroup>(io.intercom.android.R.id.contentPanel), true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bulletinPager.adapter = bulletinAdapter
        pageIndicator.setViewPager(bulletinPager)
        // The indicator's observer redraws its dots when the bulletin list changes and must be
        // unregistered in onDestroyView.
        bulletinAdapter.registerAdapterDataObserver(pageIndicator.adapterDataObserver)

        viewBulletinsError.bindRetryAction { bulletinViewModel.refresh() }
    }

    override fun onDestroyView() {
        // The indicator is read through the still-existing view, so this must run before super;
        // clearing the adapter drops the pager's reference to it.
        bulletinAdapter.unregisterAdapterDataObserver(pageIndicator.adapterDataObserver)
        bulletinPager.adapter = null
        super.onDestroyView()
    }

    @StringRes
    override fun getTitleRes() = R.string.home

    private fun renderAccountViewState(state: AccountViewModel.AccountViewState) {
        // Any other account state leaves the title as it is.
        when (state) {
            is AccountViewModel.AccountViewState.LocalProfile -> {
                setToolbarTitle(state.userProfile.firstName)
            }
            is AccountViewModel.AccountViewState.Success -> {
                setToolbarTitle(state.userAccount.userProfile.firstName)
            }
        }
    }

    private fun renderBulletinViewState(state: BulletinViewModel.BulletinState) {
        when (state) {
            is BulletinViewModel.BulletinState.Success -> {
                viewLoading.hide()
                viewBulletinsError.hide()
                viewBulletins.show()

                // An empty list hides the banner and leaves the adapter's previous bulletins
                // untouched.
                if (state.bulletins.isEmpty()) viewBanner.hide() else {
                    bulletinAdapter.setBulletins(state.bulletins)
                    viewBanner.show()
                }
            }
            is BulletinViewModel.BulletinState.Loading -> {
                viewLoading.show()
                viewBulletinsError.hide()
                viewBulletins.hide()
            }
            is BulletinViewModel.BulletinState.Error -> {
                viewLoading.hide()
                viewBulletinsError.show()
                viewBulletins.hide()
            }
        }
    }

    private fun setToolbarTitle(name: String?) {
        // For example, "Ana" fills the welcome template, while a null, empty or blank name falls
        // back to the plain home title.
        collapsingToolbar.title = if (!name.isNullOrBlank()) getString(R.string.welcome_template, name)
            else getString(R.string.home)
    }

}
