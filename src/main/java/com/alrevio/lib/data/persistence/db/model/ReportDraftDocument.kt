/*
 * Stores one report draft as a flat ObjectBox record, copying incident type, authority and
 * category details into separate columns.
 */
package com.alrevio.lib.data.persistence.db.model

import io.objectbox.annotation.Entity
import java.util.Date

/**
 * Location, incident type, authority and category fields are nullable, so a draft can be saved
 * before they are chosen, while the Boolean flags and maxNumberOfImages always need values.
 */
@Entity
data class ReportDraftDocument(
    var id: Long,
    var date: Date,
    var status: String,
    var photoLocalPaths: List<String>,
    var latitude: Double?,
    var longitude: Double?,
    var address: String?,
    var manualAddress: String?,
    var incidentTypeId: String?,
    var incidentTypeUniqueId: String?,
    var incidentTypeName: String?,
    var incidentTypeIconUrl: String?,
    var compulsoryFields: List<String>,
    var authorityId: Int?,
    var authorityName: String?,
    var authorityIsSubscribed: Boolean,
    var authorityIsBasic: Boolean,
    var categoryId: Int?,
    var categoryName: String?,
    var categoryIconUrl: String?,
    var categorySortOrder: Int?,
    var note: String,
    var additionalFieldValues: Map<String, String>,
    var includeUserDetails: Boolean,
    var maxNumberOfImages: Int
)
