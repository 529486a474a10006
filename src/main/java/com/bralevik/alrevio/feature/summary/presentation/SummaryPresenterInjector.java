/*
 * Injects two collaborators into a ReportMessagesFragment: a ReadReportUseCase into
 * readReportUseCase and UserPreferences into userRepository. Both methods are single assignments
 * and independent of each other.
 */
package com.bralevik.alrevio.feature.summary.presentation;

import com.bralevik.alrevio.report.ReadReportUseCase;
import com.alrevio.lib.domain.repository.UserPreferences;

@SuppressWarnings("unused")
public final class SummaryPresenterInjector {

    public static void injectRepository(ReportMessagesFragment summaryFragment, ReadReportUseCase readReportUseCase) {
        summaryFragment.readReportUseCase = readReportUseCase;
    }

    public static void injectSession(ReportMessagesFragment summaryFragment, UserPreferences userRepository) {
        summaryFragment.userRepository = userRepository;
    }
}
