/*
 * Injects three values into a MoreFragment, each by direct assignment to its own field: an
 * AppConfigProvider into configRepository, a SessionManager into customerSupportRepository and a
 * UserPreferences into userRepository. The methods are independent and need no call order.
 */
package com.bralevik.alrevio.feature.home.more.presentation;

import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.SessionManager;
import com.alrevio.lib.domain.repository.UserPreferences;

public final class MoreActivityMembersInjector {
  public static void injectEventBus(MoreFragment instance, AppConfigProvider configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectNavigationRouter(MoreFragment instance,
      SessionManager customerSupportRepository) {
    instance.customerSupportRepository = customerSupportRepository;
  }

  public static void injectUserRepository(MoreFragment instance, UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
