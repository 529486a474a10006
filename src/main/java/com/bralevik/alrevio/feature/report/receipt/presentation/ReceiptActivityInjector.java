/*
 * Fills three fields of a ReceiptActivity: userRepository with UserPreferences,
 * shareReferralLinkUseCase with a ReferralShareHelper, and configRepository with an
 * AppConfigProvider. Each static method performs a single direct assignment with no checks, so any
 * value passed, including null, is stored as given.
 */
package com.bralevik.alrevio.feature.report.receipt.presentation;

import com.bralevik.alrevio.referral.ReferralShareHelper;
import com.alrevio.lib.domain.repository.AppConfigProvider;
import com.alrevio.lib.domain.repository.UserPreferences;

@SuppressWarnings("unused")
public final class ReceiptActivityInjector {

    public static void injectSession(ReceiptActivity receiptActivity, UserPreferences userRepository) {
        receiptActivity.userRepository = userRepository;
    }

    public static void injectReceiptRepository(ReceiptActivity receiptActivity, ReferralShareHelper shareReferral) {
        receiptActivity.shareReferralLinkUseCase = shareReferral;
    }

    public static void injectReceiptPresenter(ReceiptActivity receiptActivity, AppConfigProvider configRepository) {
        receiptActivity.configRepository = configRepository;
    }
}
