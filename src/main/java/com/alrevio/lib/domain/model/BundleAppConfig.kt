/*
 * Declares a marker annotation kept at runtime, so reflection can find it.
 */
package com.alrevio.lib.domain.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME) annotation class BundleAppConfig
