/*
 * Contract for authorities and incident types, mostly as Rx Singles: authorities are looked up by
 * location, id, code or member, and incident types are saved and then read back for a location.
 */
package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.model.AuthorityMember
import com.alrevio.lib.domain.model.AuthoritySummary
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.option.Optional

import io.reactivex.Single

interface AuthorityRepository {
    /**
     * Optional lets a result without an authority arrive as a value rather than as an error.
     */
    fun observeAuthorities(refresh: Boolean): Single<Optional<Authority>>

    fun clearAuthority()

    fun observeAuthoritySummaries(location: Location): Single<List<AuthoritySummary>>

    /**
     * Takes a nullable list, so callers may pass null directly.
     */
    fun saveIncidentTypes(incidentTypes: List<IncidentType>?)

    fun observeIncidentTypes(location: Location): Single<List<IncidentType>>

    /**
     * Adds a list of cover names to the location that observeIncidentTypes takes.
     */
    fun observeFilteredIncidentTypes(location: Location, covers: List<String>): Single<List<IncidentType>>

    fun observeAuthorityMember(authorityId: Int, lgaCode: Int): Single<AuthorityMember>

    fun observeAuthorityById(id: Int): Single<Authority>

    /**
     * Despite the parameter name id, this takes a String code, unlike the Int taken by
     * observeAuthorityById.
     */
    fun observeAuthorityByCode(id: String): Single<Authority>

    fun observeAuthorityMembers(authorityId: Int): Single<List<AuthorityMember>>

    fun saveLocation(location: Location)
    /**
     * Nullable, so callers need a path for a missing code.
     */
    fun getAuthorityCode(): String?
}
