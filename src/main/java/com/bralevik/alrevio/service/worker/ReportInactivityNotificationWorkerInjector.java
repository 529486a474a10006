/*
 * Sets ReportInactivityNotificationWorker's reportInactivityNotification field to the given
 * InactivityNotifier by direct assignment, overwriting any earlier value. A null argument is
 * stored as is.
 */
package com.bralevik.alrevio.service.worker;

import com.bralevik.alrevio.feature.notification.InactivityNotifier;

public final class ReportInactivityNotificationWorkerInjector {

    public static void injectSettings(ReportInactivityNotificationWorker injectionTarget, InactivityNotifier inactivityNotifier) {
        injectionTarget.reportInactivityNotification = inactivityNotifier;
    }
}
