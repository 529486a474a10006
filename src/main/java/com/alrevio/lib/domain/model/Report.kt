/*
 * Holds one report as an immutable data class: status flags, a day count, nullable reference,
 * status, update time and icon URL, and image, field and timeline lists.
 */
package com.alrevio.lib.domain.model

import java.util.Date

/**
 * The generated equals and hashCode compare every field, including all three lists, so two reports
 * with the same id can still be unequal.
 */
data class Report(
    val id: Long,
    val isClosed: Boolean,
    val isNudged: Boolean,
    val shouldWaitBeforeClose: Boolean,
    val expectedSolveDays: Int,
    val authorityRefId: String?,
    val status: String?,
    val images: List<String>,
    val address: String,
    val notes: String,
    val location: Location,
    val updatedAt: Date?,
    val date: Date,
    val additionalFields: List<AdditionalField>,
    val incidentType: String,
    val authority: Authority,
    val incidentTypeIconUrl: String?,
    val shouldRate: Boolean,
    val unsolvedModal: String?,
    val timeline: List<ReportMessage>,
    val isUpdatesForSnapper: Boolean,
    val isNewTimelineItems: Boolean,

    )
