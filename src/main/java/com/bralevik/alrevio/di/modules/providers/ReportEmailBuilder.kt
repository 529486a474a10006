/*
 * Builds the EmailPayload for a report: one recipient, a subject naming the incident type, an HTML
 * body and the draft's supported photos. The body is the header string, the incident section, a
 * <br/>, then the contact block. Every labelled line goes through formatLabeled, which drops blank
 * values, so empty fields leave no label behind. createEmailPayload first fills missing draft
 * fields using the device identifier.
 */
package com.bralevik.alrevio.di.modules.providers

import android.content.Context
import androidx.annotation.StringRes
import com.bralevik.alrevio.R
import com.bralevik.alrevio.util.DateFormats
import com.alrevio.lib.domain.model.EmailPayload
import com.alrevio.lib.domain.model.ReportDraft
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.Identifiable

/**
 * Composes the email payload for a report.
 */
class ReportEmailBuilder(
    private val context: Context,
    private val deviceInfoRepository: Identifiable
) {

    /**
     * Lines appear in a fixed order: incident type, address, coordinates, report date, notes, and
     * a photos notice only when hasPhotos is true. A null location prints "null" for both
     * coordinates, because toString is called on the nullable value. A null incidentType throws
     * NullPointerException.
     */
    private fun buildIncidentSection(draft: ReportDraft): String =
        formatLabeled(R.string.send_email_access_type, draft.incidentType!!.name) +
                formatLabeled(R.string.send_email_address, draft.address ?: "") +
                formatLabeled(
                    R.string.send_email_coordinates,
                    context.getString(
                        R.string.send_email_coordinates_format,
                        draft.location?.latitude.toString(),
                        draft.location?.longitude.toString()
                    )
                ) +
                formatLabeled(
                    R.string.report_date_label,
                    DateFormats.dateTimeFormat().format(draft.reportDate)
                ) +
                formatLabeled(R.string.send_email_comments, draft.notes) +
                if (draft.hasPhotos)
                    formatLabeled(
                        R.string.send_email_photos,
                        context.getString(R.string.snap_send_email_photos_see_below)
                    )
                else ""

    /**
     * The trailing <br/> is added only when contactInfo is not blank, so a report without contact
     * details ends right after the break that follows the incident section.
     */
    private fun buildEmailBody(draft: ReportDraft, contactInfo: String): CharSequence =
        context.getString(R.string.snap_send_email_header) +
                buildIncidentSection(draft) +
                "<br/>" +
                contactInfo +
                if (contactInfo.isBlank()) "" else "<br/>"

    /**
     * The contact header is added only when at least one of name, phone, email or address is not
     * blank. For example, a user with only a phone gets the header plus one phone line.
     */
    private fun buildContactInfo(userDetail: UserDetails): String {
        val contactHeader = context.getString(R.string.snap_send_email_contact_info)
        val name = formatLabeled(R.string.send_email_name, userDetail.name)
        val phoneNo = formatLabeled(R.string.send_email_phone_number, userDetail.phone)
        val email = formatLabeled(R.string.send_email_email, userDetail.email)
        val address = formatLabeled(R.string.send_email_contact_address, userDetail.fullAddress)
        val contactDetails = name + phoneNo + email + address
        return if (contactDetails.isBlank())
            ""
        else
            contactHeader +
                    contactDetails
    }

    private fun formatLabeled(@StringRes labelRes: Int, content: String) =
        if (content.isBlank())
            ""
        else
            context.getString(labelRes, content)

    private fun getSupportedPhotos(draft: ReportDraft): List<String> =
        draft.getSupportedPhotos()

    /**
     * Builds the email payload for a report draft, including its supported photos.
     */
    fun createEmailPayload(
        reportDraft: ReportDraft,
        recipientAddress: String,
        userDetail: UserDetails
    ): EmailPayload {
        reportDraft.fillMissingFields(deviceInfoRepository.getIdentifier())

        return EmailPayload(
            listOf(recipientAddress),
            context.getString(R.string.report_subject_header, reportDraft.incidentType!!.name),
            buildEmailBody(reportDraft, buildContactInfo(userDetail)),
            getSupportedPhotos(reportDraft)
        )
    }
}
