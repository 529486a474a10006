/*
 * Mutable record for one authority member; only id is required and every other field may stay
 * null.
 */
package com.alrevio.lib.domain.model

data class AuthorityMember(
    var id: Int,
    var position: String? = null,
    var firstName: String? = null,
    var surname: String? = null,
    var otherNames: String? = null,
    var email: String? = null,
    var bio: String? = null,
    var image: String? = null,
    var socialLinks: SocialLinks? = null
)
