/*
 * Mutable data model for an authority's profile, contact details, optional representative, social
 * links and subscription flag.
 */
package com.alrevio.lib.domain.model

/**
 * Only type, fullName and isSubscribed have no defaults, so every construction must supply them.
 */
data class Authority(
    var id: Int = 0,
    var type: String,
    var fullName: String,
    var logo: String? = null,
    var primaryColour: String? = null,
    var email: String? = null,
    var website: String? = null,
    var phoneNumber: String? = null,
    var suburb: String? = null,
    var address: String? = null,
    var postcode: String? = null,
    var representative: AuthorityRepresentative? = null,
    var hasMoreMembers: Boolean = false,
    var socialLinks: SocialLinks = SocialLinks(),
    var isReportByLocalEmail: Boolean = false,
    var isSubscribed: Boolean,
)
