/*
 * Shows app preferences: a language chooser and a set of permission items. LanguageViewModel
 * publishes the current locale, which is mapped to a label from the preference_language_options
 * array. Choosing an option maps its array index back to a locale, sends it to the view model, and
 * sets result code 100 so the caller can react to the language change. The permission items
 * refresh on every resume.
 */
package com.bralevik.alrevio.feature.settings.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.Analytics
import com.bralevik.alrevio.databinding.AppPreferenceBinding
import com.bralevik.alrevio.feature.deeplink.WebDeepLink
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.framework.ObserverAdapter
import com.bralevik.alrevio.ui.widget.PermissionItemView
import com.bralevik.alrevio.util.IntentUtils
import dagger.android.AndroidInjection
import java.util.Locale
import javax.inject.Inject

@WebDeepLink
class AppPreferenceActivity : AppCompatActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var binding: AppPreferenceBinding
    private lateinit var viewModel: LanguageViewModel

    // Index in the language options array -> locale
    private val languageOptions = mapOf(0 to null, 1 to Locale.ENGLISH, 2 to Locale.SIMPLIFIED_CHINESE)

    override fun onBackPressed() {
        // This reads the extra from the intent that launched this activity. When it is true,
        // result code 100 is set before back finishes the screen.
        if (intent.getBooleanExtra("EXTRA_LANGUAGE_CHANGED", false)) {
            setResult(100)
        }
        super.onBackPressed()
        // If this screen was the task root, Home is opened on the Account tab.
        if (isTaskRoot) {
            startActivity(HomeActivity.createIntent(this, BottomNavItem.ACCOUNT))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must happen before factory is used a few lines below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = AppPreferenceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()

        viewModel = ViewModelProviders.of(this, factory)[LanguageViewModel::class.java]
        viewModel.locale.observe(this, ObserverAdapter(::updateSelectedLanguage))

        binding.languageItem.setOnClickListener(::showLanguageDialog)

        Analytics.track(R.string.analytic_app_preference)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        // Each permission item re-checks its state on resume, because permissions may have changed
        // while the user was away from this screen.
        binding.contentRoot.children.filterIsInstance<PermissionItemView>().forEach { it.updateView() }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.customToolbar.findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun updateSelectedLanguage(locale: Locale?) {
        // This is a reverse lookup from locale to array index. For example, SIMPLIFIED_CHINESE
        // gives 2, null gives 0, and any locale not in the map also falls back to 0.
        val index = languageOptions.entries.find { it.value == locale }?.key ?: 0
        val option = resources.getStringArray(R.array.preference_language_options)[index]
        binding.languageItem.selectedOption = option
    }

    private fun showLanguageDialog(view: View) {
        val languageOptions = resources.getStringArray(R.array.preference_language_options)
        val selectedLanguage = binding.languageItem.selectedOption
        // The match ignores case. If no option matches, the index is -1 and the dialog opens with
        // nothing checked.
        val initialChoice = languageOptions.indexOfFirst { it.equals(selectedLanguage, true) }

        AlertDialog.Builder(this)
            .setTitle(R.string.label_language)
            .setSingleChoiceItems(R.array.preference_language_options, initialChoice, ::onLanguageSelected)
            .show()
    }

    private fun onLanguageSelected(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // which is the position in the same array, so it keys directly into languageOptions.
        // Position 0 passes null.
        viewModel.updateLocale(languageOptions[which])

        Analytics.track(R.string.analytic_changed_language_to)

        // Result code 100 is set immediately, the same code onBackPressed sets when the extra is
        // present.
        setResult(100)
        IntentUtils.sendResult(this, bundleOf(EXTRA_LANGUAGE_CHANGED to true))
    }

    companion object {
        private const val EXTRA_LANGUAGE_CHANGED = "EXTRA_LANGUAGE_CHANGED"
    }
}
