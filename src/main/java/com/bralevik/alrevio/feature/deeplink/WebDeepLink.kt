package com.bralevik.alrevio.feature.deeplink

/**
 * Marks a screen, or a method that builds the intent, for a link of the app's web domain.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WebDeepLink
