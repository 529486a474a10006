/*
 * Persists the app config, a locale and one string value in the default shared preferences.
 * Objects are stored as Gson JSON, and JSON that cannot be parsed loads as null instead of
 * throwing.
 */
package app.di.factory

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.alrevio.lib.domain.model.AppConfig
import java.util.Locale

class ConfigStore(context: Context, private val gson: Gson) {
    private val KEY_APP_CONFIG = "dfgjo#dfghert^546"
    private val KEY_STORED_VALUE = "Ua8'Nx;f%j7g88-N"
    private val KEY_LOCALE = "234f6d7cu089defsg"

    /**
     * Opened on first access, not when the store is constructed.
     */
    private val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    fun loadAppConfig(): AppConfig? {
        val config = preferences.getString(KEY_APP_CONFIG, null) ?: return null
        return try {
            gson.fromJson(config, AppConfig::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /**
     * Saving null stores the JSON text null, which loads back as null; apply writes in the
     * background.
     */
    fun saveAppConfig(config: AppConfig?) {
        preferences
            .edit()
            .putString(KEY_APP_CONFIG, gson.toJson(config))
            .apply()
    }

    fun getStoredValue(): String? = preferences.getString(KEY_STORED_VALUE, null)

    /**
     * A null value removes the key, so getStoredValue then returns null.
     */
    fun setStoredValue(value :String?) {
        preferences
            .edit()
            .putString(KEY_STORED_VALUE, value)
            .apply()
    }

    /**
     * Same rules as loadAppConfig: a missing key or bad JSON gives null.
     */
    fun loadLocale(): Locale? {
        val locale = preferences.getString(KEY_LOCALE, null) ?: return null
        return try {
            gson.fromJson(locale, Locale::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    fun saveLocale(locale: Locale?) {
        preferences
            .edit()
            .putString(KEY_LOCALE, gson.toJson(locale))
            .apply()
    }
}
