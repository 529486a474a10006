/*
 * Writes a ReferralShareHelper into a ShareActivity's shareReferralLinkUseCase field and an
 * AppConfigProvider into its configManager field, one assignment per static method; neither method
 * reads or validates what it stores.
 */
package com.bralevik.alrevio.feature.share.presentation;

import com.bralevik.alrevio.referral.ReferralShareHelper;
import com.alrevio.lib.domain.repository.AppConfigProvider;

@SuppressWarnings("unused")
public final class ShareActivityInjector {

    public static void injectShareRepository(ShareActivity activity, ReferralShareHelper shareReferralLinkUseca) {
        activity.shareReferralLinkUseCase = shareReferralLinkUseca;
    }

    public static void injectSharePresenter(ShareActivity activity, AppConfigProvider configManager) {
        activity.configManager = configManager;
    }
}
