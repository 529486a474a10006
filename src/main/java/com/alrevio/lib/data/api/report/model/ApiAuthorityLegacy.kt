package com.alrevio.lib.data.api.report.model

data class ApiAuthorityLegacy(
    var id: Int = 0,
    var authorityType: Type,
    var fullName: String,
    var logo: String? = null,
    val primaryColour: String? = null,
    var accountType: String? = null // An account type of "Enterprise" means that the authority is subscribed to our service.
) {

    /**
     * Matches "Enterprise" ignoring case, so "enterprise" also counts; a null account type is
     * never subscribed.
     */
    fun isSubscribed(): Boolean {
        return ACCOUNT_TYPE_ENTERPRISE.equals(accountType, true)
    }

    companion object {
        private const val ACCOUNT_TYPE_ENTERPRISE = "Enterprise"
    }

    data class Type(
        val id: Int,
        val type: String
    )
}
