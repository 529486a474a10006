/*
 * Injects itself in onAttach, then inflates the shared fragment_base layout and keeps its four
 * views in BaseBinding. It titles the collapsing toolbar from getTitleRes(). handleSessionExpired
 * starts sign-in for a result and stores a retry, which onActivityResult runs only when sign-in
 * returns RESULT_OK.
 */
package com.bralevik.alrevio.framework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import dagger.android.support.AndroidSupportInjection

/**
 * A tab screen: a collapsing toolbar with the title, the content panel that the subclass fills,
 * and a loading layer.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Views are looked up once, when the binding is built, so fragment_base must contain all four
     * ids.
     */
    class BaseBinding(root: View) {
        val collapsingToolbar: CollapsingToolbarLayout = root.findViewById(R.id.collapsingToolbar)
        val contentContainer: ViewGroup = root.findViewById(R.id.contentContainer)
        val layoutLoading: View = root.findViewById(R.id.layoutLoading)
        val snackbarAnchor: View = root.findViewById(R.id.snackbarAnchor)
    }

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var baseBinding: BaseBinding

    private var sessionRetry: (() -> Unit)? = null

    @StringRes
    abstract fun getTitleRes(): Int

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are set before the rest of
        // attach. The fragment's exact class needs a factory in the application's fragment
        // injector map.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_base, container, false)
        baseBinding = BaseBinding(view)
        baseBinding.collapsingToolbar.title = getString(getTitleRes())
        return view
    }

    /**
     * Opens the sign-in screen; retry runs once the user has signed in again.
     */
    fun handleSessionExpired(retry: () -> Unit) {
        sessionRetry = retry
        // The result comes back to this fragment's onActivityResult under REQUEST_SIGN_IN.
        startActivityForResult(AuthenticationActivity.createIntent(requireContext()), REQUEST_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled sign-in runs nothing. The stored retry is not cleared after it runs; the
        // next call to handleSessionExpired replaces it.
        if (requestCode == REQUEST_SIGN_IN && resultCode == android.app.Activity.RESULT_OK) {
            sessionRetry?.invoke()
        }
    }

    companion object {
        private const val REQUEST_SIGN_IN = 4012
    }
}
