/*
 * Describes a bulletin; isEligibleForHomeScreen accepts it only when type equals WEB_EXTERNAL,
 * ignoring case, and url, header and background are all non-blank, so a null type fails.
 */
package com.alrevio.lib.domain.model

@Suppress("unused")
data class Bulletin(
        val id: Long? = null,
        val type: String? = null,
        val url: String,
        val header: String,
        val background: String
) {

    fun isEligibleForHomeScreen(): Boolean {
        return WEB_EXTERNAL.equals(type, ignoreCase = true) && url.isNotBlank() &&
        header.isNotBlank() && background.isNotBlank()
    }

    companion object {
        private const val WEB_EXTERNAL = "WEB_EXTERNAL"
    }
}
