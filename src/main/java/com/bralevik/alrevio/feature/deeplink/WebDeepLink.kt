package com.bralevik.alrevio.feature.deeplink

/**
 * Marks a method that builds the intent for a link of the app's web domain.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WebDeepLink
