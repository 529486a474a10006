/*
 * Opens an email composer for an EmailPayload and does nothing for null. Attachment paths become
 * content URIs through a FileProvider, then a SEND_MULTIPLE intent carries recipients, subject,
 * HTML and plain-text bodies and the attachments. The mailto SENDTO selector narrows the handlers
 * to email apps.
 */
package com.bralevik.alrevio.framework.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.bralevik.alrevio.util.HtmlFormatter
import com.alrevio.lib.domain.model.EmailPayload
import java.io.File

fun Context.sendEmail(payload: EmailPayload?) {
    payload?.let {
        val attachments = payload.attachments.map {
            // Each path must lie inside a directory declared for this authority, or getUriForFile
            // throws IllegalArgumentException.
            FileProvider.getUriForFile(
                this,
                "com.bralevik.alrevio.fileprovider",
                File(it)
            )
        }
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")

        val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)

        emailIntent.apply {
            putExtra(Intent.EXTRA_EMAIL, payload.recipientAddress.toTypedArray())
            putExtra(Intent.EXTRA_SUBJECT, payload.subject)
            putExtra(Intent.EXTRA_HTML_TEXT, payload.message)
            putExtra(Intent.EXTRA_TEXT, HtmlFormatter.toPlainText(payload.message.toString()))
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(attachments))
            // Lets the receiving email app open the attachment URIs without its own storage
            // permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            selector = intent
        }

        // If no activity matches, startActivity would throw ActivityNotFoundException, so the
        // email is dropped without feedback.
        if (emailIntent.resolveActivity(packageManager) != null) {
            startActivity(emailIntent)
        }
    }
}
