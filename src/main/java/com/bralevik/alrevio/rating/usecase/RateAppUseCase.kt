/*
 * Shows the Play in-app review flow unless the user preferences report that the rating was seen
 * recently. execute requests a ReviewInfo and launches the flow inside the activity's
 * lifecycleScope, so the work is cancelled if the activity is destroyed.
 */
package com.bralevik.alrevio.rating.usecase

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManager
import com.alrevio.lib.domain.option.BuildType
import com.alrevio.lib.domain.repository.UserPreferences
import kotlinx.coroutines.launch

/**
 * Triggers the Google in-app rating flow.
 * */
class RateAppUseCase(
    private val reviewManager: ReviewManager,
    private val buildType: BuildType,
    private val userRepository: UserPreferences
) {
    fun execute(activity: FragmentActivity) {
        // While hasSeenAppRatingRecently is true no review is requested at all; builds with the debug
        // flag only show a toast.
        if (userRepository.hasSeenAppRatingRecently()) {
            if (buildType.flag)
                Toast.makeText(activity, "In App Rating Within Threshold", Toast.LENGTH_SHORT).show()
        } else {
            activity.lifecycleScope.launch {
                try {
                    // setAppRatingSeen(true) runs only after both requestReview and launchReview
                    // return without throwing. Any exception skips it, so the next call tries
                    // again. The error is shown only in a toast, and only when buildType.flag is
                    // set.
                    reviewManager.requestReview()
                        .also { info -> reviewManager.launchReview(activity, info) }
                    userRepository.setAppRatingSeen(true)
                    if (buildType.flag)
                        Toast.makeText(activity, "In App Rating Triggered", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    if (buildType.flag)
                        Toast.makeText(
                            activity,
                            "In App Rating Not Triggered ${e::class.java.canonicalName} ${e.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                }
            }
        }
    }
}
