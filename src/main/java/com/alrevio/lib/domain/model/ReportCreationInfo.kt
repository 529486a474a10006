/*
 * Pairs a report id with optional rating rules; every field defaults to null, so any may be
 * omitted.
 */
package com.alrevio.lib.domain.model

 data class ReportCreationInfo (
     val id: Long? = null,
     val rating: Rating? = null
 ){
     data class Rating(
         val isThumbRatingRequired: Boolean? = null,
         val isStarRatingRequired: Boolean? = null,
         val rateAfterDays: Int? = null
     )
 }
