/*
 * Implements the report repository by combining a local ObjectBox draft store, an older database
 * of reports, a photo directory per draft and a remote report service. Drafts live in the draft
 * box under their id, which also names the draft's photo directory, so deleting a draft clears
 * both. Remote operations are Rx Singles or Completables that run on the IO scheduler and send the
 * Firebase installation id with each request. Report creation turns a draft into a create request,
 * sends it and may then update the stored user names. Feedback submission builds its request when
 * called and sends it only on subscription.
 */
package com.alrevio.lib.data.manager

import com.google.firebase.iid.FirebaseInstanceId
import com.alrevio.lib.data.api.ApiCaller
import com.alrevio.lib.data.api.account.model.ApiCancelReport
import com.alrevio.lib.data.api.account.model.ApiCloseReport
import com.alrevio.lib.data.api.report.model.ApiAdditionalFieldInstance
import com.alrevio.lib.data.api.report.model.ApiCreateReport
import com.alrevio.lib.data.api.report.model.ApiDeviceDetails
import com.alrevio.lib.data.api.report.model.ApiReport
import com.alrevio.lib.data.api.report.model.ApiReportFeedback
import com.alrevio.lib.data.api.report.model.ApiUserDetails
import com.alrevio.lib.data.api.service.ReportService
import com.alrevio.lib.data.persistence.db.model.Report
import com.alrevio.lib.data.persistence.db.model.ReportDraftDocument
import com.alrevio.lib.data.persistence.db.model.ReportDraftDocument_
import com.alrevio.lib.domain.model.PhotoUpload
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.model.ReportFeedback
import com.alrevio.lib.domain.model.ReportFeedbackSelection
import com.alrevio.lib.domain.model.ReportStatus
import com.alrevio.lib.domain.model.ReportCreationInfo
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.model.Report as DomainReport
import com.alrevio.lib.domain.option.Optional
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.ReportRepository
import com.alrevio.lib.domain.repository.UserPreferences
import app.data.db.DatabaseManager
import app.data.db.PhotoFileManager
import app.data.mapper.ReportMapper
import app.di.factory.StoreHolder
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Comparator
import java.util.Locale

class ReportManager(
    private val reportApi: ReportService,
    private val localPhotoManager: PhotoFileManager,
    objectBox: StoreHolder,
    private val databaseManager: DatabaseManager,
    private val configRepository: AppConfigProvider,
    private val userRepository: UserPreferences
) : ReportRepository {
    /**
     * One ObjectBox box holds every draft document; the draft methods below read and write it
     * directly.
     */
    private val reportDraftBox = objectBox.getStore().boxFor(ReportDraftDocument::class.java)

    /**
     * Reading this property has side effects. Every report still in the COMPOSING state is copied
     * into the draft box and removed from the database. A second read therefore finds nothing left
     * to migrate and returns the same drafts from the box.
     */
    override val drafts: List<ReportDraft> get() {
        // Move reports still being composed in the database into the draft box
        databaseManager.findReportsByStatus(Report.Status.COMPOSING).forEach { report ->
            val categoryId = report.categoryId ?: 0
            // A null category id is treated as 0, and 0 skips the lookup, so such a draft gets a
            // null category.
            val category = if (categoryId == 0) null else databaseManager.findCategoryById(categoryId)
            reportDraftBox.put(ReportMapper.documentFromReport(report, category))
            // Deleting after the put keeps a report from being migrated twice on later reads.
            databaseManager.delete2(report)
        }

        return reportDraftBox.all.map(ReportMapper::draftFromDocument)
    }

    override fun updateDraft(draft: ReportDraft) {
        val document = ReportMapper.documentFromDraft(draft)
        reportDraftBox.put(document)
        // The put gives a new document its id. Copying that id back means the next update of this
        // draft overwrites the same document instead of inserting another.
        draft.dbId = document.id
    }

    override fun deleteDraft(draft: ReportDraft) {
        // A draft that was never stored has no id, so nothing is deleted.
        draft.dbId?.let(::deleteDraftById)
    }

    override fun saveDraft(draft: ReportDraft) {
        // READY is the status observeDrafts filters on, so only saved drafts appear there.
        draft.status = ReportStatus.READY
        updateDraft(draft)
    }

    override fun clearDrafts(): Completable =
        Completable.fromAction {
            // Ids are collected first, and each deleteDraftById also clears that draft's photo
            // directory.
            reportDraftBox.all.map(ReportDraftDocument::id).forEach(::deleteDraftById)
        }

    /**
     * The numeric id is sent as a string together with the installation id, and the API result is
     * mapped to the domain model off the main thread.
     */
    override fun observeReport(id: Long): Single<DomainReport> =
        Single.fromCallable {
            ApiCaller.execute(reportApi.getReport(id.toString(), FirebaseInstanceId.getInstance().id))
        }.map { apiReport ->
            ReportMapper.mapReport(apiReport)
        }.subscribeOn(Schedulers.io())

    override fun observeDraft(draftId: Long): Single<Optional<ReportDraft>> =
        Single.fromCallable {
            val doc = reportDraftBox[draftId]
            // A missing id gives an empty Optional rather than an error.
            if (doc == null) {
                Optional.empty()
            } else {
                Optional.of(ReportMapper.draftFromDocument(doc))
            }
        }.subscribeOn(Schedulers.io())

    override fun observeDrafts(): Single<List<ReportDraft>> =
        Single.fromCallable {
            // The status is stored as the enum name, so the query compares it against READY.name.
            reportDraftBox.query()
                .equal(ReportDraftDocument_.status, ReportStatus.READY.name)
                .build()
                .find()
                .map(ReportMapper::draftFromDocument)
        }.subscribeOn(Schedulers.io())

    override fun observeReports(): Single<List<DomainReport>> =
        Single.fromCallable {
            ApiCaller.execute(reportApi.listReports(FirebaseInstanceId.getInstance().id))
        }.map { result ->
            toDomainReports(result)
        }.subscribeOn(Schedulers.io())

    override fun createReport(appVersion: String, details: UserDetails, draft: ReportDraft): Single<ReportCreationInfo> =
        Single.fromCallable {
            // Building the body throws if the draft lacks required fields, and that exception
            // fails the Single before anything is sent.
            val createBody =
                buildCreateReport(draft, draft.photoUploads, details, appVersion)
            ApiCaller.execute(reportApi.createReport(createBody))
        }.flatMap { creationInfo ->
            val nameUpdate =
                if (creationInfo.isSnapperNameUpdated) {
                    // When the server reports the name as updated, the stored user details take
                    // the submitted first and last name. Any error there is swallowed so it cannot
                    // fail a report that was already created.
                    userRepository.observeUserDetails().flatMapCompletable { current ->
                        userRepository.updateUserDetails(
                            current.copy(
                                firstName = details.firstName,
                                lastName = details.lastName
                            )
                        )
                    }.onErrorComplete()
                } else {
                    Completable.complete()
                }

            // The Single emits only after the name update finishes. A null id from the server
            // throws here and fails the Single.
            nameUpdate.toSingle { ReportCreationInfo(creationInfo.id!!, creationInfo.rating) }
        }.subscribeOn(Schedulers.io())

    override fun deleteReport(reportId: Long): Completable =
        Completable.fromAction {
            ApiCaller.execute(reportApi.deleteReport(reportId.toString(), FirebaseInstanceId.getInstance().id))
        }.subscribeOn(Schedulers.io())

    override fun nudgeReport(reportId: Long): Completable =
        Completable.fromAction {
            ApiCaller.execute(reportApi.nudgeReport(reportId.toString(), FirebaseInstanceId.getInstance().id))
        }.subscribeOn(Schedulers.io())

    override fun closeReport(reportId: Long, solved: Boolean): Completable =
        Completable.fromAction {
            ApiCaller.execute(
                reportApi.closeReport(
                    id = reportId.toString(),
                    apiCloseReport = ApiCloseReport(solved),
                    installId = FirebaseInstanceId.getInstance().id
                )
            )
        }.subscribeOn(Schedulers.io())

    override fun cancelReport(reportId: Long, reason: String): Completable =
        Completable.fromAction {
            ApiCaller.execute(
                reportApi.cancelReport(
                    reportId = reportId.toString(),
                    apiCancelReport = ApiCancelReport(reason),
                    installId = FirebaseInstanceId.getInstance().id
                )
            )
        }.subscribeOn(Schedulers.io())

    override fun markReportRead(reportId: Long, type: String): Completable =
        Completable.fromAction {
            val deviceId = FirebaseInstanceId.getInstance().id
            ApiCaller.execute(
                reportApi.markReportRead(
                    id = reportId.toString(), installId = deviceId, type = type
                )
            )
        }.onErrorComplete().subscribeOn(Schedulers.io())

    override fun submitReportFeedback(reportId: Long, feedback: ReportFeedback, solved: Boolean): Completable {
        // The solved flag picks both the status string and which configured questionnaire version
        // is sent.
        val status = if (solved) "solved" else "unsolved"
        val version = if (solved) {
            configRepository.getSolvedFeedbackVersion()
        } else {
            configRepository.getUnsolvedFeedbackVersion()
        }

        // Single-choice answers come first, then multiple-choice ones.
        val questionSelections = feedback.singleSelections.toQuestions() +
                feedback.multipleSelections.toQuestions()
        val questionnaire = ApiReportFeedback.Questionnaire(
            status,
            version,
            questionSelections
        )

        val completionUpdate = ApiReportFeedback.CompletionUpdate(
            feedback.photoUploads.map { upload ->
                ApiReportFeedback.CompletionUpdate.Upload("image", upload.bucket, upload.key)
            },
            feedback.comments
        )

        // Everything up to here runs on the caller's thread when the method is called. A null
        // overall rating therefore throws immediately rather than through the returned
        // Completable.
        val feedbackBody = ApiReportFeedback(
            isIssueSolved = solved,
            starRating = feedback.overallRating!!,
            communicationRating = feedback.communicationRating,
            qualityRating = feedback.qualityRating,
            speedRating = feedback.speedRating,
            questionnaire = questionnaire,
            completionUpdate = completionUpdate
        )

        // Only the network call is deferred until subscription.
        return Completable.fromAction {
            ApiCaller.execute(
                reportApi.sendFeedback(
                    id = reportId.toString(),
                    apiReportFeedback = feedbackBody,
                    installId = FirebaseInstanceId.getInstance().id
                )
            )
        }.subscribeOn(Schedulers.io())
    }

    override fun discardDraft(draftId: Long): Completable = Completable.fromAction { deleteDraftById(draftId) }

    override fun deleteDraftById(draftId: Long) {
        // Photos sit in a directory named after the draft id, so id 42 uses directory "42". That
        // directory is cleared before the document is removed.
        localPhotoManager.clearDirectory(draftId.toString())
        reportDraftBox.remove(draftId)
    }

    private fun buildCreateReport(
        draft: ReportDraft,
        photoUploads: List<PhotoUpload>,
        details: UserDetails,
        appVersion: String
    ): ApiCreateReport {
        val deviceDetails =
            ApiDeviceDetails(
                installationId = FirebaseInstanceId.getInstance().id,
                appVersion = appVersion
            )
        val userDetails = details.run {
            ApiUserDetails(firstName, lastName, phone, email, address, suburb, postcode)
        }
        // A draft without a category sends none. A draft with one must have both an id and a name,
        // or requireNotNull throws.
        val category = draft.category?.run {
            ApiCreateReport.Category(
                id = requireNotNull(categoryId), name = requireNotNull(name)
            )
        }
        // Only uploads whose local file is among the draft's supported photos are sent.
        val uploads = photoUploads.filter { photoUpload ->
            draft.getSupportedPhotos().contains(photoUpload.localFile)
        }.map { photoUpload ->
            val photo = File(photoUpload.localFile)
            // A photo file that is no longer on disk is still sent, just with empty EXIF data.
            val photoDetails = if (photo.exists()) {
                localPhotoManager.readExifTags(photo)
            } else {
                emptyMap()
            }
            ApiCreateReport.Upload.PhotoUpload(
                imageBucket = photoUpload.bucket, imageKey = photoUpload.key, imageExif = photoDetails
            )
        }.sortedWith(UploadKeyComparator())
        // Authority, both coordinates and the incident type are mandatory. A missing one throws
        // IllegalArgumentException, and the create request is never sent. The language tag comes
        // from the device's default locale.
        val report = ApiCreateReport.Report(
            authorityId = draft.authorityId ?: throw IllegalArgumentException(
                "Cannot send a report that has a null authorityId"
            ),
            address = draft.address?.trim(),
            notes = draft.notes,
            lat = requireNotNull(draft.location?.latitude),
            lng = requireNotNull(draft.location?.longitude),
            isCallOnly = draft.isCallOnly,
            language = Locale.getDefault().toLanguageTag()
        )
        val incidentType = ApiCreateReport.IncidentType(
            requireNotNull(draft.incidentTypeId),
            requireNotNull(draft.incidentTypeName)
        )
        val additionalFields = draft.additionalFields.map { (key, value) ->
            ApiAdditionalFieldInstance(key, value)
        }

        return ApiCreateReport(
            uploads, report, incidentType, category, additionalFields, userDetails, deviceDetails
        )
    }

    /**
     * Orders uploads by key, so keys "b2" and "a1" are sent as "a1", "b2". The request then lists
     * photos in the same order whatever order they were added in.
     */
    private class UploadKeyComparator : Comparator<ApiCreateReport.Upload.PhotoUpload> {
        override fun compare(upload1: ApiCreateReport.Upload.PhotoUpload,
                             upload2: ApiCreateReport.Upload.PhotoUpload): Int =
            compareValues(upload1.key, upload2.key)
    }

    private fun toDomainReports(apiResult: List<ApiReport>): List<DomainReport> =
        apiResult.map(ReportMapper::mapReport)

}

/**
 * Turns a map of question id to selection into API questions, one per entry, in the map's
 * iteration order, with the selections copied into a list.
 */
private fun Map<Int, ReportFeedbackSelection>.toQuestions(): List<ApiReportFeedback.Questionnaire.Question> =
    map { (id, selection) ->
        ApiReportFeedback.Questionnaire.Question(id, selection.selections.toList(), selection.additionalInput)
    }
