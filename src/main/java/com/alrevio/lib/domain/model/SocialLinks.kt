/*
 * Holds optional Twitter and Facebook strings, both null unless supplied.
 */
package com.alrevio.lib.domain.model

data class SocialLinks(
    val twitter: String? = null,
    val facebook: String? = null
)
