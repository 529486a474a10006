/*
 * Models an authority as read from the REST API, with contact details, branding, emergency notes
 * and a nested summary of members. The account-type flags compare accountType against fixed names,
 * ignoring case.
 */
package com.alrevio.lib.data.api.report.model

/**
 * Data class to represent a REST API response of an authority
 */
data class ApiAuthority(
        var id: Int = 0,
        var fullName: String,
        var logo: String? = null,
        var address: String? = null,
        var suburb: String? = null,
        var postcode: String? = null,
        var telephone: String? = null,
        var email: String? = null,
        var website: String? = null,
        var twitter: String? = null,
        var facebook: String? = null,
        val primaryColour: String? = null,
        var authorityType: String,
        val authorityMembers: AuthorityMembers? = null,
        var hasMoreMembers: Boolean = false,
        var isReportByLocalEmail: Boolean = false,
        var accountType: String? = null,
        val emergencyNote: String? = null,
        val emergencyContact: String? = null
) {

    /**
     * True when accountType is "Basic" in any letter case; a null accountType gives false.
     */
    val isBasic get() = ACCOUNT_TYPE_BASIC.equals(accountType, true)
    /**
     * Only "Enterprise" counts, so "enterprise" gives true while "Basic" or null gives false.
     */
    val isSubscribed  get() = ACCOUNT_TYPE_ENTERPRISE.equals(accountType, true)

    companion object {
        private const val ACCOUNT_TYPE_BASIC = "Basic"
        private const val ACCOUNT_TYPE_ENTERPRISE = "Enterprise"
    }

  /**
   * Holds at most one representative plus its own hasMore flag, which is separate from the outer
   * hasMoreMembers.
   */
  data class AuthorityMembers (
        val representative: Representative? = null,
        val hasMore: Boolean = false
    )

    data class Representative (
        val id: Int,
        val fullName: String
    )
}
