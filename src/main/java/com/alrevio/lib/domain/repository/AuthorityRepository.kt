package com.alrevio.lib.domain.repository

import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.model.AuthorityMember
import com.alrevio.lib.domain.model.AuthoritySummary
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.option.Optional

import f.a.p

interface AuthorityRepository {
    /**
     * Wrapped in Optional so that the absence of an authority can be emitted.
     */
    fun observeAuthorities(refresh: Boolean): p<Optional<Authority>>

    fun clearAuthority()

    fun observeAuthoritySummaries(location: Location): p<List<AuthoritySummary>>

    fun saveIncidentTypes(incidentTypes: List<IncidentType>)

    fun observeIncidentTypes(location: Location): p<List<IncidentType>>

    fun observeFilteredIncidentTypes(location: Location, covers: List<String>): p<List<IncidentType>>

    /**
     * The member is selected by the pair of authority id and LGA code.
     */
    fun observeAuthorityMember(authorityId: Int, lgaCode: Int): p<AuthorityMember>

    fun observeAuthorityById(id: Int): p<Authority>

    /**
     * Despite the parameter name, this takes a String code, unlike observeAuthorityById.
     */
    fun observeAuthorityByCode(id: String): p<Authority>

    fun observeAuthorityMembers(authorityId: Int): p<List<AuthorityMember>>

    fun saveLocation(location: Location)
    /**
     * Synchronous, unlike the observe methods.
     */
    fun getAuthorityName(): String
}
