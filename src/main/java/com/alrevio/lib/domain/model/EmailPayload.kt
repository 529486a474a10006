/*
 * Groups the recipient list, subject, message text and attachment strings of one email.
 */
package com.alrevio.lib.domain.model

@Suppress("unused", "MemberVisibilityCanBePrivate")
data class EmailPayload(
    val recipientAddress: List<String>,
    val subject: String,
    val message: CharSequence,
    val attachments: List<String>
)
