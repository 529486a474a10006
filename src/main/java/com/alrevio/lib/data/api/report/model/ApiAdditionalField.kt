/*
 * Holds one configurable field's definition, copying each constructor argument into a mutable
 * property of the same name so callers can change it later.
 */
package com.alrevio.lib.data.api.report.model

class ApiAdditionalField (
    name: String,
    displayName: String? = null,
    type: String,
    options: Array<String?> = arrayOf(),
    defaultValue: String? = null,
    isMandatory: Boolean = false,
    sortOrder: Int? = null
) {
    enum class Type {
        TEXT,
        INTEGER,
        FLOAT,
        LIST,
        SWITCH
    }

    var name: String = name
    var displayName: String? = displayName
    /**
     * Stored as a raw String; nothing here converts it to, or checks it against, the Type enum.
     */
    var type: String = type
    var options: Array<String?> = options
    var defaultValue: String? = defaultValue
    var isMandatory: Boolean = isMandatory
    var sortOrder: Int? = sortOrder
}
