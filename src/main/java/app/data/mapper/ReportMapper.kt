/*
 * Converts report data between representations: API reports into domain Reports, stored draft
 * documents into ReportDrafts, and both persisted Report rows and drafts into
 * ReportDraftDocuments. Documents written by documentFromReport or documentFromDraft are read back
 * by draftFromDocument. Their status must therefore be a ReportStatus name, and category and
 * location values only come back when stored in pairs. Anything a document does not hold, such as
 * photo uploads, comes back null or empty. The object holds no state and leaves authority type
 * conversion to AuthorityMapper.
 */
package app.data.mapper

import com.alrevio.lib.data.api.report.model.ApiReport
import com.alrevio.lib.data.api.report.model.ApiReportMessage
import com.alrevio.lib.data.persistence.db.model.IncidentCategory
import com.alrevio.lib.data.persistence.db.model.ReportDraftDocument
import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.model.Report
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.model.ReportMessage
import com.alrevio.lib.domain.model.ReportStatus
import java.util.Date

object ReportMapper {

    /**
     * Copies each message field and nests the sender's type, name and icon into
     * ReportMessage.Sender.
     */
    private fun mapReportMessage(message: ApiReportMessage) =
        ReportMessage(
            message.status,
            message.starRating,
            message.description,
            message.message,
            message.createdAt,
            ReportMessage.Sender(
                message.sender.type,
                message.sender.name,
                message.sender.iconUrl
            )
        )


    /**
     * Requires apiReport.authority to be non-null, since each !! throws NullPointerException
     * otherwise. Missing address and notes become empty strings, the icon URL is trimmed, and
     * timeline messages keep their API order.
     */
    fun mapReport(apiReport: ApiReport) : Report {
        // Positional arguments must follow the Report constructor order; the empty list after the
        // date is not taken from the API report.
        return Report(
                apiReport.id,
                apiReport.isClosed,
                apiReport.isNudged,
                apiReport.shouldWaitBeforeClose,
                apiReport.expectedSolveDays,
                apiReport.authorityReferenceId,
                apiReport.status,
                apiReport.images,
                apiReport.address ?: "",
                apiReport.notes ?: "",
                Location(apiReport.lat, apiReport.lng),
                apiReport.updatedAt,
                apiReport.date,
                emptyList(),
                apiReport.incidentType,
                Authority(
                        apiReport.authority!!.id,
                        AuthorityMapper.toEntity(apiReport.authority!!.authorityType).type,
                        apiReport.authority!!.fullName,
                        apiReport.authority!!.logo,
                        apiReport.authority!!.primaryColour,
                        isSubscribed = apiReport.authority!!.isSubscribed()
                ),
                apiReport.incidentTypeIconUrl?.trim(),
                apiReport.shouldRate,
                apiReport.unsolvedModal,
                apiReport.timeline.map{ mapReportMessage(it) },
                apiReport.isUpdatesForSnapper,
                apiReport.isNewTimelineItems
        )
    }


    /**
     * Rebuilds an editable draft from a stored document. The stored date fills both date slots,
     * and the null and the two false values are fixed defaults. Additional-field values and photo
     * paths are copied into new mutable collections, so editing the draft leaves the document
     * untouched. ReportStatus.valueOf throws IllegalArgumentException if the stored status is not
     * a ReportStatus name.
     */
    fun draftFromDocument(reportDoc: ReportDraftDocument) =
        ReportDraft(
            reportDoc.id,
            reportDoc.incidentTypeId,
            reportDoc.incidentTypeUniqueId,
            reportDoc.incidentTypeName,
            reportDoc.incidentTypeIconUrl,
            reportDoc.authorityName,
            null,
            if(reportDoc.categoryId != null && reportDoc.categoryName != null) {
                // A category is restored only when both id and name were stored. Its display name
                // is left empty, and a missing sort order becomes 200.
                IncidentType.Category(reportDoc.categoryId!!,
                        reportDoc.categoryName!!,
                        "",
                        reportDoc.categoryIconUrl,
                        reportDoc.categorySortOrder ?: 200)
            } else {
                null
            },
            reportDoc.note,
            reportDoc.additionalFieldValues.toMutableMap(),
            reportDoc.date,
            reportDoc.date,
            reportDoc.authorityId,
            reportDoc.authorityIsSubscribed,
            reportDoc.authorityIsBasic,
            false,
            if(reportDoc.latitude != null && reportDoc.longitude != null) {
                // A location is restored only when both coordinates exist, so a latitude without a
                // longitude gives none. The stored address travels with it.
                Location(reportDoc.latitude!!,
                        reportDoc.longitude!!,
                        reportDoc.address)
            } else {
                null
            },
            reportDoc.manualAddress,
            ReportStatus.valueOf(reportDoc.status),
            reportDoc.photoLocalPaths.toMutableList(),
            reportDoc.includeUserDetails,
            false,
            reportDoc.maxNumberOfImages
            ).apply{
                // The document holds no photo uploads, so each restored draft starts with an empty
                // list.
                photoUploads = ArrayList()
            }

    /**
     * Creates a document with id 0 from a persisted Report and its optional category. COMPOSING
     * becomes DRAFT, and every other status keeps its name for draftFromDocument to parse as a
     * ReportStatus. A missing report date becomes the current time, and a non-numeric authority id
     * becomes null. For additional fields sharing a name, the last value wins. Compulsory fields,
     * subscription and basic flags and the image limit are reset to empty, false and 0.
     */
    fun documentFromReport(report: com.alrevio.lib.data.persistence.db.model.Report, category: IncidentCategory?) =
            ReportDraftDocument(
                    id = 0L,
                    status = if(report.status == com.alrevio.lib.data.persistence.db.model.Report.Status.COMPOSING) { ReportStatus.DRAFT } else {report.status}.name,
                    date = report.reportDate ?: Date(),
                    photoLocalPaths = report.photos?.map{ it.localPath } ?: emptyList(),
                    address = report.address,
                    manualAddress = null,
                    latitude = report.location?.let { it.latitude },
                    longitude = report.location?.let { it.longitude },
                    note = report.notes ?: "",
                    incidentTypeName = report.incidentType?.name,
                    incidentTypeIconUrl = report.incidentType?.iconUrl,
                    incidentTypeId = report.incidentType?.typeId,
                    incidentTypeUniqueId = report.incidentType?.uniqueId,
                    compulsoryFields = emptyList(),
                    authorityId = report.incidentType?.authorityId?.toIntOrNull(),
                    authorityName = report.incidentType?.authorityName,
                    authorityIsSubscribed = false,
                    authorityIsBasic = false,
                    categoryId = category?.categoryId,
                    categoryName = category?.name,
                    categoryIconUrl = category?.iconUrl,
                    categorySortOrder = category?.sortOrder,
                    additionalFieldValues = report.additionalFields?.map { Pair(it.name, it.value) }?.toMap() ?: emptyMap(),
                    includeUserDetails = report.canIncludeUserDetails(),
                    maxNumberOfImages = 0
            )

    /**
     * Arguments are positional, so their order must match the ReportDraftDocument constructor. A
     * draft with no dbId is stored with id 0. Compulsory fields come from the incident type, so they
     * are empty when it is missing, and the authority id then falls back to the draft's own.
     */
    fun documentFromDraft(reportDraft: ReportDraft) =
        ReportDraftDocument(
                reportDraft.dbId ?: 0,
                reportDraft.reportDate,
                reportDraft.status.name,
                reportDraft.photos,
                reportDraft.location?.latitude,
                reportDraft.location?.longitude,
                reportDraft.address,
                reportDraft.manualAddress,
                reportDraft.incidentTypeId,
                reportDraft.incidentTypeUniqueId,
                reportDraft.incidentTypeName,
                reportDraft.incidentTypeIconUrl,
                reportDraft.incidentType?.compulsoryFields ?: emptyList(),
                reportDraft.incidentType?.authorityId ?: reportDraft.authorityId,
                reportDraft.authorityName,
                reportDraft.authorityIsSubscribed,
                reportDraft.authorityIsBasic,
                reportDraft.category?.categoryId,
                reportDraft.category?.name,
                reportDraft.category?.iconUrl,
                reportDraft.category?.sortOrder,
                reportDraft.notes,
                reportDraft.additionalFields,
                reportDraft.includeUserDetails,
                reportDraft.maxNumberOfImages
        )

}
