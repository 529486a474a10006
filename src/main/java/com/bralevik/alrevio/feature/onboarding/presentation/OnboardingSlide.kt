/*
 * Describes one onboarding slide as resource ids, and only image and primaryMessage are required.
 */
package com.bralevik.alrevio.feature.onboarding.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnboardingSlide(
        @DrawableRes val image: Int,
        @StringRes val title: Int? = null,
        @StringRes val primaryMessage: Int,
        @StringRes val secondaryMessage: Int? = null
)
