/*
 * Converts API authority payloads into domain models: a summary, a full authority, a member and a
 * type. The two authority conversions catch any Throwable thrown while building, log it with the
 * authority's id and name, and return null, so callers must handle a missing result. The member
 * and type conversions have no such guard. Nested representative and social-link payloads go
 * through private extension converters.
 */
package app.data.mapper

import com.alrevio.lib.data.api.report.model.ApiAuthority
import com.alrevio.lib.data.api.report.model.ApiAuthorityLegacy
import com.alrevio.lib.data.api.report.model.ApiAuthorityMember
import com.alrevio.lib.data.api.report.model.ApiSocialLinks
import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.model.AuthorityMember
import com.alrevio.lib.domain.model.AuthorityRepresentative
import com.alrevio.lib.domain.model.AuthoritySummary
import com.alrevio.lib.domain.model.AuthorityType
import com.alrevio.lib.domain.model.SocialLinks
import timber.log.Timber

object AuthorityMapper {
    /**
     * Builds the id-and-name text that both failure logs use to identify the authority.
     */
    private fun ApiAuthority.describe() =
            "id = $id, name = $fullName"

    private fun ApiAuthority.Representative.toEntity() =
            AuthorityRepresentative(id, fullName)

    private fun ApiSocialLinks.toEntity() =
            SocialLinks(twitter, facebook)

    fun toSummary(apiAuthority: ApiAuthority): AuthoritySummary? =
            try {
                // Copies only the fields a summary needs; any failure while reading them falls to
                // the catch below.
                AuthoritySummary(
                        id = apiAuthority.id,
                        type = apiAuthority.authorityType,
                        fullName = apiAuthority.fullName,
                        logo = apiAuthority.logo,
                        isSubscribed = apiAuthority.isSubscribed
                )

            } catch (e: Throwable) {
                // Catching Throwable turns errors as well as exceptions into a null result.
                Timber.e(e, "Failed to parse Authority response for authority ${apiAuthority.describe()}")
                null
            }

    fun toEntity(apiAuthority: ApiAuthority): Authority? =
            try {
                // An empty primaryColour becomes null, so "" and a missing colour look the same.
                // The representative is null when either authorityMembers or its representative is
                // absent. Social links are built from the authority's own twitter and facebook
                // fields, not through the ApiSocialLinks converter.
                Authority(
                        id = apiAuthority.id,
                        type = apiAuthority.authorityType,
                        fullName = apiAuthority.fullName,
                        logo = apiAuthority.logo,
                        primaryColour = apiAuthority.primaryColour?.takeIf { it.isNotEmpty() },
                        email = apiAuthority.email,
                        website = apiAuthority.website,
                        phoneNumber = apiAuthority.telephone,
                        suburb = apiAuthority.suburb,
                        address = apiAuthority.address,
                        postcode = apiAuthority.postcode,
                        representative = apiAuthority.authorityMembers?.representative?.toEntity(),
                        hasMoreMembers = apiAuthority.hasMoreMembers,
                        socialLinks = SocialLinks(apiAuthority.twitter, apiAuthority.facebook),
                        isReportByLocalEmail = apiAuthority.isReportByLocalEmail,
                        isSubscribed = apiAuthority.isSubscribed
                )

            } catch (e: Throwable) {
                Timber.e(e, "Failed to parse Authority response for authority ${apiAuthority.describe()}")
                null
            }

    /**
     * Unlike the authority conversions, a failure here reaches the caller. socialLinks stays null
     * when the member has none.
     */
    fun toEntity(apiAuthorityMember: ApiAuthorityMember) =
            AuthorityMember(
                    id = apiAuthorityMember.id,
                    position = apiAuthorityMember.position,
                    firstName = apiAuthorityMember.firstName,
                    surname = apiAuthorityMember.surname,
                    otherNames = apiAuthorityMember.otherNames,
                    email = apiAuthorityMember.email,
                    bio = apiAuthorityMember.bio,
                    image = apiAuthorityMember.image,
                    socialLinks = apiAuthorityMember.socialLinks?.toEntity()
            )

    /**
     * Copies id and type from a legacy type payload into AuthorityType.
     */
    fun toEntity(apiType: ApiAuthorityLegacy.Type) =
            AuthorityType(id = apiType.id, type = apiType.type)
}
