/*
 * Sets SubmitReportJob's submitReport field to the given ReportSubmitUseCase by direct assignment,
 * replacing any value already there, with no null check.
 */
package com.bralevik.alrevio.service;

import com.alrevio.lib.domain.submission.ReportSubmitUseCase;

public final class SubmitReportJobInjector {

    public static void injectReport(SubmitReportJob injectionTarget, ReportSubmitUseCase reportSubmitUseCase) {
        injectionTarget.submitReport = reportSubmitUseCase;
    }
}
