/*
 * Fetches the user's awards after an optional delay and, on a refresh, opens the award details
 * screen for the awards flagged to prompt. fetchPromptedAwards checks the awards config, waits on
 * a timer, loads the awards from the account repository and then shows the prompt as a side effect
 * before the list is emitted.
 */
package com.bralevik.alrevio.awards

import android.content.Context
import android.content.Intent
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardDetailsActivity
import com.alrevio.lib.domain.model.Award
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.alrevio.lib.domain.repository.UserAccountRepository
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class AwardPromptScheduler(private val accountRepository: UserAccountRepository,
                           private val context: Context,
                           private val configRepository: AppConfigProvider) {

  fun fetchPromptedAwards(refresh: Boolean, delaySeconds: Long = 0): Single<List<Award>> {
    // Returns no awards unless isAwardsEnabled is true.
    if (!configRepository.isAwardsEnabled()) {
      return Single.just(emptyList())
    }
    // With delaySeconds at 0 the timer fires at once, so the load starts without waiting.
    return Single.timer(delaySeconds, TimeUnit.SECONDS)
        .flatMap { loadAwards(refresh, it) }
        .doOnSuccess { showAwardPrompt(refresh, it) }
  }

  private fun showAwardPrompt(refresh: Boolean, list: List<Award>) {
    if (refresh) {
      list.filter { it.showPrompt }
          .let {
            if (!it.isEmpty()) {
              AwardDetailsActivity.createIntent(context, it).apply {
                // A start from a Context that is not an Activity needs the new-task flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              }.let {
                context.startActivity(it)
              }
            }
          }
    }
  }

  private fun loadAwards(refresh: Boolean, it: Long): Single<List<Award>> {
    return accountRepository.observeAwards(refresh)
  }
}
