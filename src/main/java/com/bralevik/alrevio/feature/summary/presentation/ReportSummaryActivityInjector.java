/*
 * Sets four fields on a ReportSummaryActivity: userRepository from UserPreferences,
 * readReportUseCase from a ReadReportUseCase, rateAppUseCase from a RateAppUseCase, and factory
 * from a ViewModelProvider.Factory. Each static method writes exactly one field directly, with no
 * validation and no dependence on the others, so they can run in any order.
 */
package com.bralevik.alrevio.feature.summary.presentation;

import androidx.lifecycle.ViewModelProvider;

import com.bralevik.alrevio.rating.usecase.RateAppUseCase;
import com.bralevik.alrevio.report.ReadReportUseCase;
import com.alrevio.lib.domain.repository.UserPreferences;

@SuppressWarnings("unused")
public final class ReportSummaryActivityInjector {

    public static void injectSession(ReportSummaryActivity reportSummaryActivity, UserPreferences userPreferences) {
        reportSummaryActivity.userRepository = userPreferences;
    }

    public static void injectRepository(ReportSummaryActivity reportSummaryActivity, ReadReportUseCase readReportUseCase) {
        reportSummaryActivity.readReportUseCase = readReportUseCase;
    }

    public static void injectRouter(ReportSummaryActivity reportSummaryActivity, RateAppUseCase reportDataSource) {
        reportSummaryActivity.rateAppUseCase = reportDataSource;
    }

    public static void injectViewModelFactory(ReportSummaryActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.factory = viewModelFactory;
    }
}
