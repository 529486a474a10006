/*
 * View and Window helpers: a five-star rating row that reports the chosen count, status-bar icon
 * contrast switches that branch on API level, a direct-child lookup by tag, social link icons that
 * open their URLs, and elevation driven by a ScrollView's position. Each works on the receiver
 * only and keeps no state beyond listeners it sets.
 */
package com.bralevik.alrevio.framework.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.view.children
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ImageOnlyBinding
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.model.SocialLinks
import kotlin.math.min
import timber.log.Timber
import android.content.Intent

fun LinearLayout.setupRatingBar(onUpdate: (Int) -> Unit) {
    val view = this

    // Clearing first means a repeated call rebuilds the five stars instead of appending more.
    removeAllViews()

    val totalStars = 5
    for (position in 0 until totalStars) {
        val layoutInflater = LayoutInflater.from(context)
        val image = ImageOnlyBinding.inflate(layoutInflater, view, false)
        val imageRating = image.root
        // A tap on the star at position p selects children 0..p; the third star, position 2,
        // selects three stars and reports 3.
        imageRating.setOnClickListener {
            for (i in 0 until view.childCount) {
                view.getChildAt(i).isSelected = i <= position
            }
            onUpdate(position + 1)
        }
        view.addView(imageRating)
    }
}

fun Window.clearLightStatusBar() {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        // A zero value with this mask clears only the light-status-bar bit, leaving other
        // appearance flags as they were.
        insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    } else {
        // Before API 30 the flag is removed by AND with its inverse, keeping every other UI
        // visibility flag.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

fun Window.setLightStatusBar() {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        insetsController?.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    } else {
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

fun ViewGroup.findChildByTag(tagId: Int, tag: Any): View? {
    // Searches only direct children, comparing tags with equals, and returns the first match or
    // null.
    return children.firstOrNull { it.getTag(tagId) == tag }
}

fun View.bindSocialLinks(links: SocialLinks?) {
    // Null links make both checks true, so the whole container is hidden.
    if (links?.facebook.isNullOrBlank() && links?.twitter.isNullOrBlank()) {
        hide()
        return
    }
    show()
    // A null or blank link leaves that icon's visibility and click listener untouched.
    this.findViewById<ImageView>(R.id.imgFacebook).bindLinkIcon(links?.facebook)
    this.findViewById<ImageView>(R.id.imgTwitter).bindLinkIcon(links?.twitter)
}

/**
 * Sets the elevation of each attached view from the scroll position of this ScrollView, now and on
 * every scroll change. Views paired with false rise as the content is scrolled away from the top,
 * views paired with true rise with the distance still left to the end of the content.
 * The elevation is capped by a dimension resource.
 */
fun ScrollView.bindScrollElevation(vararg views: Pair<View, Boolean>) {
    fun updateElevation(views: Array<out Pair<View, Boolean>>) {
        // Posting defers the work until after pending layout, so scrollY and the child's height
        // are current.
        post {
            // Views detached from a window are skipped.
            views.filter { it.first.isAttachedToWindow }
                .forEach {
                    if (!it.second) {
                        // Elevation grows with distance from the top, one tenth of scrollY;
                        // scrollY 120 gives 12 px, up to the dimension cap.
                        it.first.elevation = min( this.scrollY / 10f, context.resources.getDimensionPixelSize(R.dimen.base_large_plus_plus_plus_plus).toFloat())
                    } else {
                        // Distance still scrollable to the end, e.g. child 2000 minus viewport 800
                        // minus scrollY 300 gives 900, so elevation 90 px before the cap.
                        val remainingDistance = getChildAt(0).height - height - this.scrollY
                        it.first.elevation = min( remainingDistance / 10f, context.resources.getDimensionPixelSize(R.dimen.base_large_plus_plus_plus_plus).toFloat())
                    }
                }
        }
    }

    updateElevation(views)
    // This replaces any scroll listener set earlier on this ScrollView.
    setOnScrollChangeListener { _, _, _, _, _ -> updateElevation(views) }
}

/**
 * Shows the icon and makes a tap open the URL with an ACTION_VIEW intent.
 */
private fun ImageView.bindLinkIcon(url: String?) {
    url?.let {
        if (url.isNotBlank()) {
            // if url given then make it visible and add click listener to open url
            show()
            setOnClickListener {
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        },
                    )
                } catch (e: Throwable) {
                    Timber.e(e, "Error trying to launch $url")
                    Toast.makeText(context, "Error opening url. Sorry!", Toast.LENGTH_SHORT).also {
                        it.show()
                    }
                }
            }
        }
    }
}
