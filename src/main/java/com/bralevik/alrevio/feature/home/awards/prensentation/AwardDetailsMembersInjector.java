/*
 * Assigns a UserAccountRepository to an AwardDetailsActivity's accountRepository field directly;
 * any value, including null, is stored as given.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation;

import com.alrevio.lib.domain.repository.UserAccountRepository;

public final class AwardDetailsMembersInjector {
  public static void injectContentRepository(AwardDetailsActivity instance,
      UserAccountRepository contentRepository) {
    instance.accountRepository = contentRepository;
  }
}
