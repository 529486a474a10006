/*
 * Fetches authorities, authority members, nearby authority summaries and incident types from the
 * network on the IO scheduler and maps them to domain models, keeping a small in-memory cache. The
 * authority code held in the config store, together with cachedAuthority, lets observeAuthorities
 * answer without a network call. A successful lookup by code writes both, and a failed one clears
 * both. Incident types are cached for one location at a time: a repeat request for the same
 * location with a filled cache is answered directly, while a new location drops the cache before
 * fetching. The cache fields are plain vars, written both on the caller's thread and from success
 * callbacks running on IO threads.
 */
package com.alrevio.lib.data.manager

import com.alrevio.lib.data.api.ApiCaller
import com.alrevio.lib.data.api.authority.AuthorityApi
import com.alrevio.lib.data.api.authority.AuthorityMemberApi
import com.alrevio.lib.data.api.report.model.ApiAuthority
import com.alrevio.lib.data.api.report.model.ApiAuthorityMember
import com.alrevio.lib.data.api.report.model.ApiIncidentType
import com.alrevio.lib.domain.model.Authority
import com.alrevio.lib.domain.model.AuthorityMember
import com.alrevio.lib.domain.model.AuthoritySummary
import com.alrevio.lib.domain.model.IncidentType
import com.alrevio.lib.domain.model.Location
import com.alrevio.lib.domain.option.Optional
import com.alrevio.lib.domain.repository.AuthorityRepository

import app.data.mapper.AuthorityMapper
import app.data.mapper.IncidentTypeMapper
import app.di.factory.ConfigStore

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class CachedAuthorityRepository(
    private val authorityApi: AuthorityApi,
    private val legacyAuthorityApi: AuthorityMemberApi,
    private val dataStore: ConfigStore
) : AuthorityRepository {

    /**
     * Null means the next observeIncidentTypes call must fetch; saveIncidentTypes can also set or
     * clear it from outside.
     */
    private var cachedIncidentTypes: List<IncidentType>? = null
    /**
     * Last authority loaded by code; observeAuthorities serves it while it is non-null and no
     * refresh is asked for.
     */
    private var cachedAuthority: Authority? = null
    /**
     * Location the cached incident types belong to, compared with equals in observeIncidentTypes.
     */
    private var currentLocation: Location? = null

    /**
     * On success the key becomes the stored authority code and the result is cached. On any error,
     * including a null mapping result, both the stored code and the cached authority are cleared.
     */
    override fun observeAuthorityByCode(key: String): Single<Authority> {
        return Single.fromCallable { fetchApiAuthorityByKey(key) }
            .map { toAuthorityFromKey(it) }
            .doOnSuccess { cacheAuthority(key, it) }
            .doOnError { clearCacheOnError(it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike the lookup by code, this neither reads nor writes the cache or the stored code.
     */
    override fun observeAuthorityById(id: Int): Single<Authority> {
        return Single.fromCallable { fetchApiAuthorityById(id) }
            .map { toAuthorityFromId(it) }
            .subscribeOn(Schedulers.io())
    }

    override fun observeAuthorityMember(
        authorityId: Int,
        memberId: Int
    ): Single<AuthorityMember> {
        return Single.fromCallable { fetchApiAuthorityMember(authorityId, memberId) }
            .map { toAuthorityMember(it) }
            .subscribeOn(Schedulers.io())
    }

    override fun getAuthorityCode(): String? {
        return dataStore.getStoredValue()
    }

    /**
     * Clearing the stored code is what makes observeAuthorities return empty afterwards; nulling
     * only the cached object would just force a refetch.
     */
    override fun clearAuthority() {
        dataStore.setStoredValue(null)
        cachedAuthority = null
    }

    override fun saveLocation(location: Location) {
        this.currentLocation = location
    }

    /**
     * Example: two calls with equal locations return the cached list the second time without any
     * request. A call with a different location fetches again, and if that fetch fails the cache
     * stays null, so the next call retries.
     */
    override fun observeIncidentTypes(location: Location): Single<List<IncidentType>> {
        val cachedList: List<IncidentType>? = getCachedIncidentTypes()
        if (location == getCurrentLocation() && cachedList != null) {
            return Single.just(cachedList)
        }
        // Done at call time, before the returned Single is subscribed. Until its success callback
        // runs, further calls for this location see a null cache and start their own fetch.
        saveLocation(location)
        saveIncidentTypes(null)
        return Single.fromCallable { fetchIncidentTypes(location) }
            .map { mapIncidentTypes(it) }
            .doOnSuccess { cacheIncidentTypes(it) }
            .subscribeOn(Schedulers.io())
    }

    override fun observeFilteredIncidentTypes(
        location: Location,
        uniqueIds: List<String>
    ): Single<List<IncidentType>> {
        // Result order follows the full list, not uniqueIds; ids with no matching type are simply
        // absent.
        return observeIncidentTypes(location).map { filterByUniqueIds(uniqueIds, it) }
    }

    /**
     * With no stored code this returns empty without touching the network. Otherwise it fetches
     * when nothing is cached or refresh is true, and turns any failure into an empty Optional. By
     * then observeAuthorityByCode has already cleared the stored code and cache.
     */
    override fun observeAuthorities(refresh: Boolean): Single<Optional<Authority>> {
        val code: String? = dataStore.getStoredValue()
        if (code == null) {
            return Single.just(Optional.empty())
        }
        return if (cachedAuthority == null || refresh) {
            observeAuthorityByCode(code)
                .map { toOptionalAuthority(it) }
                .onErrorReturn { emptyOptionalOnError(it) }
        } else {
            Single.just(Optional.of(cachedAuthority!!))
        }
    }

    /**
     * Entries for which the mapper returns null are dropped by toAuthoritySummaries.
     */
    override fun observeAuthoritySummaries(location: Location): Single<List<AuthoritySummary>> {
        return Single.fromCallable { fetchAuthoritySummaries(location) }
            .map { toAuthoritySummaries(it) }
            .subscribeOn(Schedulers.io())
    }

    override fun saveIncidentTypes(types: List<IncidentType>?) {
        this.cachedIncidentTypes = types
    }

    fun getCachedIncidentTypes(): List<IncidentType>? {
        return cachedIncidentTypes
    }

    fun getCurrentLocation(): Location? {
        return currentLocation
    }

    override fun observeAuthorityMembers(authorityId: Int): Single<List<AuthorityMember>> {
        return Single.fromCallable { fetchApiAuthorityMembers(authorityId) }
            .map { toAuthorityMembers(it) }
            .subscribeOn(Schedulers.io())
    }

    private fun toAuthoritySummaries(apiAuthorityList: List<ApiAuthority>): List<AuthoritySummary> {
        return apiAuthorityList.mapNotNull { AuthorityMapper.toSummary(it) }
    }

    private fun fetchAuthoritySummaries(location: Location): List<ApiAuthority> {
        return ApiCaller.execute(
            authorityApi.getNearbyAuthorities(
                latitude = location.latitude.toString(),
                longitude = location.longitude.toString(),
            )
        )
    }

    /**
     * Coordinates are sent as decimal strings, together with the stored authority code, which may
     * be null, and the default locale as a BCP 47 language tag.
     */
    private fun fetchIncidentTypes(location: Location): List<ApiIncidentType> {
        return ApiCaller.execute(
            authorityApi.getIncidentTypes(
                latitude = location.latitude.toString(),
                longitude = location.longitude.toString(),
                customAuthorityCode = dataStore.getStoredValue(),
                language = Locale.getDefault().toLanguageTag()
            )
        )
    }

    private fun mapIncidentTypes(apiIncidentTypes: List<ApiIncidentType>): List<IncidentType> {
        return IncidentTypeMapper.mapIncidentTypes(apiIncidentTypes)
    }

    private fun cacheIncidentTypes(incidentTypes: List<IncidentType>) {
        saveIncidentTypes(incidentTypes)
    }

    private fun filterByUniqueIds(
        ids: List<String>,
        allTypes: List<IncidentType>
    ): List<IncidentType> {
        return allTypes.filter { it.uniqueId in ids }
    }

    private fun fetchApiAuthorityByKey(code: String): ApiAuthority {
        return ApiCaller.execute(authorityApi.getPrivateAuthority(code))
    }

    private fun toAuthorityFromKey(apiAuthority: ApiAuthority): Authority {
        // The !! throws when the mapper returns null, which fails the Single and triggers the
        // cache clearing in observeAuthorityByCode.
        return AuthorityMapper.toEntity(apiAuthority)!!
    }

    private fun cacheAuthority(code: String, authority: Authority) {
        dataStore.setStoredValue(code)
        cachedAuthority = authority
    }

    private fun clearCacheOnError(throwable: Throwable) {
        clearAuthority()
    }

    private fun toOptionalAuthority(authority: Authority): Optional<Authority> {
        return Optional.of(authority)
    }

    private fun emptyOptionalOnError(throwable: Throwable): Optional<Authority> {
        return Optional.empty()
    }

    private fun fetchApiAuthorityById(id: Int): ApiAuthority {
        return ApiCaller.execute(authorityApi.getAuthority(id))
    }

    private fun toAuthorityFromId(apiAuthority: ApiAuthority): Authority {
        // The same !! here only fails the Single, since the lookup by id keeps no cache.
        return AuthorityMapper.toEntity(apiAuthority)!!
    }

    private fun fetchApiAuthorityMember(
        authorityId: Int,
        memberId: Int
    ): ApiAuthorityMember {
        // Member calls go through the second API and take the ids as strings.
        return ApiCaller.execute(legacyAuthorityApi.getAuthorityMember(authorityId.toString(), memberId.toString()))
    }

    private fun fetchApiAuthorityMembers(authorityId: Int): List<ApiAuthorityMember> {
        return ApiCaller.execute(legacyAuthorityApi.getAuthorityMembers(authorityId.toString()))
    }

    private fun toAuthorityMember(apiMember: ApiAuthorityMember): AuthorityMember {
        return AuthorityMapper.toEntity(apiMember)
    }

    private fun toAuthorityMembers(apiMembers: List<ApiAuthorityMember>): List<AuthorityMember> {
        return apiMembers.map { AuthorityMapper.toEntity(it) }
    }
}
