/*
 * Bundles a user's profile, password-reset flag and notification preferences together.
 */
package com.alrevio.lib.domain.model

data class UserAccount(
    val userProfile: UserDetails,
    val isPasswordReset: Boolean,
    val notificationPreferences: NotificationPreferences
)
