/*
 * Emits the cached bulletins first, when there are any, then the lists from the account
 * repository. Each fresh list from the account repository is saved to the cache.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import com.alrevio.lib.domain.model.Bulletin
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.alrevio.lib.domain.repository.UserPreferences
import io.reactivex.Observable

class FetchBulletinsUseCase(private val userRepository: UserPreferences,
                            private val accountRepository: UserAccountRepository) {

    fun fetchBulletins(): Observable<List<Bulletin>> {
        val cachedBulletins = userRepository.getCachedBulletins()
        // An empty cache emits nothing rather than an empty list.
        val cacheBulletins = if (cachedBulletins.isEmpty()) Observable.empty() else Observable.just(cachedBulletins)
        val apiBulletins = accountRepository.observeBulletins().toObservable()
                .doOnNext(this::saveToCache)
                .share()
                .onErrorResumeNext { error: Throwable -> fallbackOnError(cachedBulletins, error) }
        return Observable.concat(
                cacheBulletins,
                apiBulletins)
    }

    private fun fallbackOnError(cachedBulletins: List<Bulletin>, error: Throwable): Observable<List<Bulletin>> {
        return if (cachedBulletins.isEmpty()) Observable.error(error) else Observable.empty()
    }

    private fun saveToCache(bulletins: List<Bulletin>) = userRepository.setCachedBulletins(bulletins)

}
