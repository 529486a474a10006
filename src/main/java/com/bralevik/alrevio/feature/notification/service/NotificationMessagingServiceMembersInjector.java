/*
 * Two static setters write a ClockSource into a NotificationMessagingService's
 * notificationRepository field and a UserPreferences into its userRepository field. They are
 * independent direct assignments with no checks.
 */
package com.bralevik.alrevio.feature.notification.service;

import com.alrevio.lib.domain.repository.ClockSource;
import com.alrevio.lib.domain.repository.UserPreferences;

public final class NotificationMessagingServiceMembersInjector {
  public static void injectMessageHandler(NotificationMessagingService instance,
      ClockSource notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectUserRepository(NotificationMessagingService instance,
      UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
