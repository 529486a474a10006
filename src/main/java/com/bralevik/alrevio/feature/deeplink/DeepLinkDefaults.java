/*
 * Supplies the app's deep link table to the DeepLinkDispatch base registry as one tab-separated
 * text block.
 */
package com.bralevik.alrevio.feature.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.base.Utils;

/**
 * Deep link registry whose entries are decoded from the string returned by {@link #defaultPath()}.
 */
public final class DeepLinkDefaults extends BaseRegistry {
  public DeepLinkDefaults() {
    // defaultPath must be static, because an argument to super cannot touch the instance being
    // constructed.
    super(Utils.readMatchIndexFromStrings(new String[]{defaultPath()}), new String[0]);
  }

  private static String defaultPath() {
    // Each line is a URI template, a tab, CLASS or METHOD, a tab and a target class; METHOD lines
    // add a tab and the name of a static method on that class that builds the intent. {id} matches
    // any single path segment, and every line, the last included, ends with a newline.
    return "alrevio://home\tCLASS\tcom.bralevik.alrevio.feature.home.base.presentation.HomeActivity\n"
        + "alrevio://report/new\tCLASS\tcom.bralevik.alrevio.feature.report.base.presentation.ReportActivity\n"
        + "alrevio://report/{id}\tCLASS\tcom.bralevik.alrevio.feature.summary.presentation.ReportSummaryActivity\n"
        + "alrevio://verify-email\tMETHOD\tcom.bralevik.alrevio.feature.authentication.presentation.VerifyEmailActivity$DeeplinkIntents\tintentForVerifyEmail\n"
        + "alrevio://profile\tCLASS\tcom.bralevik.alrevio.feature.profile.presentation.ProfileActivity\n"
        + "alrevio://settings/notifications\tCLASS\tcom.bralevik.alrevio.feature.settings.presentation.NotificationPreferencesActivity\n"
        + "alrevio://settings/preferences\tCLASS\tcom.bralevik.alrevio.feature.settings.presentation.AppPreferenceActivity\n"
        + "alrevio://share\tCLASS\tcom.bralevik.alrevio.feature.share.presentation.ShareActivity\n"
        + "alrevio://private-mode\tCLASS\tcom.bralevik.alrevio.feature.privateincidents.presentation.CustomAuthorityModeActivity\n";
  }
}
