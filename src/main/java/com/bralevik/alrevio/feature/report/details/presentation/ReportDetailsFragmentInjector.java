/*
 * Sets the AppConfigProvider dependency on a ReportDetailsFragment by writing it straight into the
 * fragment's configRepository field.
 */
package com.bralevik.alrevio.feature.report.details.presentation;

import com.alrevio.lib.domain.repository.AppConfigProvider;

@SuppressWarnings("unused")
public final class ReportDetailsFragmentInjector {

    public static void injectDependency(ReportDetailsFragment reportDetailsFragment, AppConfigProvider configProvider) {
        reportDetailsFragment.configRepository = configProvider;
    }
}
