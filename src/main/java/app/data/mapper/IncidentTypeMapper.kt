/*
 * Turns API incident-type payloads into domain IncidentType objects. mapIncidentTypes is the
 * public entry point. For each payload it builds one IncidentType, passing each category through
 * mapCategory and each additional field, once sorted, through mapAdditionalField. Blank display
 * names fall back to the raw name, and missing lists become empty. The object holds no state.
 */
package app.data.mapper

import com.alrevio.lib.data.api.report.model.ApiAdditionalField
import com.alrevio.lib.data.api.report.model.ApiCategory
import com.alrevio.lib.data.api.report.model.ApiIncidentType
import com.alrevio.lib.domain.model.AdditionalField
import com.alrevio.lib.domain.model.IncidentType

object IncidentTypeMapper {

    private fun mapAdditionalField(field: ApiAdditionalField) : AdditionalField {

        // The type string is matched against enum names ignoring case, so "list" selects LIST; a
        // null or unrecognised string falls back to TEXT.
        val type = ApiAdditionalField.Type.values().firstOrNull() {
            it.name.equals(field.type, ignoreCase = true)
        } ?: ApiAdditionalField.Type.TEXT

        // A null, empty or whitespace-only display name is replaced by the field's name.
        val label = field.displayName.takeIf { !it.isNullOrBlank() } ?: field.name

        // The when covers every Type value, so adding a value to the enum needs a new branch here.
        return when(type) {

            ApiAdditionalField.Type.TEXT ->
                AdditionalField.TextAdditionalField(field.name, label, field.isMandatory, field.defaultValue)

            // A LIST without options becomes a plain text field. Null options are dropped, so
            // options of [null] still give a list field, with an empty array.
            ApiAdditionalField.Type.LIST -> if(field.options.isNotEmpty()) {
                AdditionalField.ListAdditionalField(field.name, label, field.options.filterNotNull().toTypedArray(), field.isMandatory, field.defaultValue)
            } else {
                AdditionalField.TextAdditionalField(field.name, label, field.isMandatory, field.defaultValue)
            }

            ApiAdditionalField.Type.SWITCH ->
                AdditionalField.SwitchAdditionalField(field.name, label, field.isMandatory, field.defaultValue)

            ApiAdditionalField.Type.INTEGER ->
                AdditionalField.IntegerAdditionalField(field.name, label, field.isMandatory, field.defaultValue)

            ApiAdditionalField.Type.FLOAT ->
                AdditionalField.FloatAdditionalField(field.name, label, field.isMandatory, field.defaultValue)
        }
    }

    /**
     * A missing sort order becomes 200, the same default draftFromDocument uses.
     */
    private fun mapCategory(category: ApiCategory) =
            IncidentType.Category(
                    category.id,
                    category.name,
                    category.displayName.takeIf { !it.isNullOrBlank() } ?: category.name,
                    category.iconUrl,
                    category.sortOrder ?: 200
            )

    fun mapIncidentTypes(apiIncidentTypes: List<ApiIncidentType>) = apiIncidentTypes.map {
        // Arguments are positional and must follow the IncidentType constructor order. The unique
        // id joins authority and incident ids, so authority 7 and incident 12 give "7-12".
        // Compulsory field names are lower-cased in the default locale. Additional fields are
        // ordered by sortOrder, then displayName, then name, with nulls first.
        IncidentType(
            it.incident.name,
            it.incident.displayName.takeIf { !it.isNullOrBlank() } ?: it.incident.name,
            it.incident.id,
            "${it.authority.id}-${it.incident.id}",    // Authority id and incident id combined
            it.incident.iconUrl,
            it.categories?.map { mapCategory(it) } ?: emptyList(),
            it.authority.id,
            it.authority.fullName,
            it.authority.logo,
            it.authority.authorityType,
            it.incident.email,
            it.authority.isBasic,
            it.authority.isReportByLocalEmail,
            it.incident.sortOrder,
            it.authority.emergencyNote,
            it.authority.emergencyContact,
            it.compulsoryFields?.map { it.toLowerCase() } ?: emptyList(),
            it.callScreen.isCallRecommend,
            it.infoScreen.isEnabled,
            it.infoScreen.title,
            it.infoScreen.content,
            it.callScreen.isCallOnly,
            it.incident.tooltip,
            it.incident.isPrivate,
            it.incident.maxNumberOfImages,
            it.callScreen.contactNumber,
            it.callScreen.note,
            it.additionalFields?.sortedWith(compareBy<ApiAdditionalField> { it.sortOrder }.thenBy { it.displayName }.thenBy { it.name })?.map { mapAdditionalField(it) }
                    ?: emptyList()
        )
    }

}
