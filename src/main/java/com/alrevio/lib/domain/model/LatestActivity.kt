/*
 * Describes one activity entry; every field, including the nested text-and-link body, may be null.
 */
package com.alrevio.lib.domain.model

data class LatestActivity(
    val type: String?, val description: String?,
    val body: LatestActivity.Body?,
    val createdAt: String?
) {
    data class Body(val text: String?, val link: String?)
}
