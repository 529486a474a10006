/*
 * Holds an authority member's profile; only id is required, and every other mutable field defaults
 * to null when absent.
 */
package com.alrevio.lib.data.api.report.model

data class ApiAuthorityMember(
    var id: Int,
    var position: String? = null,
    var firstName: String? = null,
    var surname: String? = null,
    var otherNames: String? = null,
    var email: String? = null,
    var bio: String? = null,
    var image: String? = null,
    var socialLinks: ApiSocialLinks? = null,
)
