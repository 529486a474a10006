/*
 * Stores a string-to-string map in an ObjectBox column as Gson JSON. Null and empty maps both
 * become "". Reading turns null, empty or whitespace-only text into an empty map and parses
 * anything else with the shared, lazily built Gson and map TypeToken.
 */
package com.alrevio.lib.data.persistence.db.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.objectbox.converter.PropertyConverter
import java.lang.reflect.Type

class StringMapConverter : PropertyConverter<Map<String, String>?, String> {

    private companion object {
        private val gson: Gson by lazy {
            Gson()
        }

        /**
         * The TypeToken keeps the Map<String, String> generic type, so Gson parses values with
         * that type and not a raw map.
         */
        private val typeToken: Type by lazy {
            object : TypeToken<Map<String, String>>() {}.type
        }
    }

    override fun convertToDatabaseValue(entityProperty: Map<String, String>?): String {
        return when {
            entityProperty == null || entityProperty.isEmpty() -> ""
            else -> gson.toJson(entityProperty)
        }
    }

    override fun convertToEntityProperty(databaseValue: String?): Map<String, String> {
        return when {
            databaseValue.isNullOrBlank() -> emptyMap()
            else -> gson.fromJson(databaseValue, typeToken)
        }
    }
}
