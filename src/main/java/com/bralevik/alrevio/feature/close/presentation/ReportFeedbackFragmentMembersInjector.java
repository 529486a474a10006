/*
 * Assigns three collaborators to ReportFeedbackFragment fields: the AppConfigProvider, a
 * RateAppUseCase and a ReferralShareHelper. Each setter is independent and unchecked.
 */
package com.bralevik.alrevio.feature.close.presentation;

import com.bralevik.alrevio.rating.usecase.RateAppUseCase;
import com.bralevik.alrevio.referral.ReferralShareHelper;
import com.alrevio.lib.domain.repository.AppConfigProvider;

public final class ReportFeedbackFragmentMembersInjector {
  public static void injectActionCallback(ReportFeedbackFragment instance,
      AppConfigProvider configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectReportFeedbackPresenter(ReportFeedbackFragment instance,
      RateAppUseCase rateAppUseCase) {
    instance.rateAppUseCase = rateAppUseCase;
  }

  /**
   * Stores the ReferralShareHelper argument in the shareReferralLinkUseCase field.
   */
  public static void injectPhotosStore(ReportFeedbackFragment instance,
      ReferralShareHelper shareReferralLinkUseCase) {
    instance.shareReferralLinkUseCase = shareReferralLinkUseCase;
  }
}
