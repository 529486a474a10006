/*
 * Stores a string list in an ObjectBox column as one "|"-joined string. Null and empty lists both
 * store "", which reads back as an empty list. Element text containing "|" splits into extra
 * elements on read.
 */
package com.alrevio.lib.data.persistence.db.converters

import io.objectbox.converter.PropertyConverter

class StringListConverter : PropertyConverter<List<String>?, String> {

    override fun convertToDatabaseValue(entityProperty: List<String>?): String {
        return when {
            entityProperty == null -> ""
            entityProperty.isEmpty() -> ""
            else -> entityProperty.joinToString(SEPARATOR)
        }
    }

    override fun convertToEntityProperty(databaseValue: String?): List<String> {
        return when {
            // Null, empty or whitespace-only column values all read back as an empty list.
            databaseValue.isNullOrBlank() -> mutableListOf()
            else -> databaseValue.split(SEPARATOR)
        }
    }

    companion object {
        private const val SEPARATOR = "|"
    }
}
