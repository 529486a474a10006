/*
 * Shows a bottom sheet that explains a denied permission and offers two buttons. The permission
 * key held in the arguments picks the heading, the HTML-formatted message and two analytics
 * events, one tracked when the view is created and one when the sheet is cancelled. The positive
 * button opens the app settings screen and dismisses. The negative button emits on successSubject
 * and then cancels the dialog, which also fires the cancel event. Callers subscribe to
 * successSubject to learn that the negative button was pressed.
 */
package com.bralevik.alrevio.feature.report.map.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.binding.DialogButtonsBinding
import com.bralevik.alrevio.util.appSettingsIntent
import com.bralevik.alrevio.util.formatHtml

import io.reactivex.subjects.SingleSubject as e

/**
 * permission is a manifest permission name or one of the "/takePhoto" keys. Any other value leaves
 * the title and message unset and tracks no event. It is kept in the arguments, so a sheet that the
 * system recreates through the no-argument constructor keeps it.
 */
class PermissionRationaleSheet() : BottomSheetDialogFragment() {

    constructor(permission: String) : this() {
        arguments = bundleOf("permission" to permission)
    }

    /**
     * requireArguments throws if the sheet was built with the no-argument constructor and never
     * given arguments. A missing key reads as an empty string, which falls to every else branch.
     */
    private val permission: String get() = requireArguments().getString("permission").orEmpty()

    /**
     * It is created per instance, so a sheet the system recreates has a new subject and earlier
     * subscribers hear nothing from it. As a SingleSubject, it delivers only its first onSuccess.
     */
    val successSubject: e<Unit> = e.create()

    /**
     * Only the camera, fine location and storage keys have a cancel event, so coarse location and
     * the "/takePhoto" keys track nothing on cancel.
     */
    private fun getCancelAnalyticsRes(): Int? {
        return when (permission) {
            android.Manifest.permission.CAMERA -> R.string.analyticsPopUpCameraAccessDeniedDismissed
            android.Manifest.permission.ACCESS_FINE_LOCATION -> R.string.analyticsPopUpLocationAccessDeniedDismissed
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_MEDIA_IMAGES, -> R.string.analyticsPopUpReadStorageAccessDeniedDismissed
            else -> null
        }
    }

    // The "/takePhoto" suffixes select the location wording used while taking a photo
    private fun getBodyRes(): Int? {
        return when (permission) {
            android.Manifest.permission.CAMERA -> R.string.cameraAccessDenied2
            android.Manifest.permission.ACCESS_FINE_LOCATION -> R.string.locationAccessDenied
            android.Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.locationAccessDenied3
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_MEDIA_IMAGES, -> R.string.photoPermissionRationaleMessage
            "android.permission.ACCESS_FINE_LOCATION/takePhoto" -> R.string.locationAccessDenied4
            "android.permission.ACCESS_FINE_LOCATION/takePhoto/Precise" -> R.string.locationAccessDenied5
            else -> null
        }
    }

    /**
     * The plain "/takePhoto" key reuses the coarse location title, and the "/Precise" key reuses
     * the fine location heading.
     */
    private fun getHeadingRes(): Int? {
        return when (permission) {
            android.Manifest.permission.CAMERA -> R.string.cameraAccessDenied1
            android.Manifest.permission.ACCESS_FINE_LOCATION -> R.string.locationAccessDenied1
            android.Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.locationAccessDeniedTitle
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_MEDIA_IMAGES, -> R.string.photoPermissionRationaleTitle
            "android.permission.ACCESS_FINE_LOCATION/takePhoto" -> R.string.locationAccessDeniedTitle
            "android.permission.ACCESS_FINE_LOCATION/takePhoto/Precise" -> R.string.locationAccessDenied1
            else -> null
        }
    }

    private fun getAnalyticsRes(): Int? {
        return when (permission) {
            android.Manifest.permission.CAMERA -> R.string.analyticsPopUpCameraAccessDenied
            android.Manifest.permission.ACCESS_FINE_LOCATION -> R.string.analyticsPopUpLocationAccessDenied
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_MEDIA_IMAGES, -> R.string.analyticsPopUpReadStorageAccessDenied
            else -> null
        }
    }


    /**
     * This runs on back, on an outside tap and on the negative button's dialog.cancel(). It does
     * not run for dismiss(), so the settings path tracks no cancel event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        getCancelAnalyticsRes()?.let {
            CompositeAnalyticsTracker.trackEventById(it)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogButtonsBinding.inflate(inflater).also { binding ->
            binding.titleText.text = getHeadingRes()?.let { getString(it) }
            // The text is parsed as HTML, so the resource may hold markup. An unmatched key leaves
            // both texts empty.
            binding.messageText.text = getBodyRes()?.let { getString(it).formatHtml() }
            binding.positiveButton.setOnClickListener { openSettingsAndDismiss() }
            binding.negativeButton.setOnClickListener(PermissionSheetClickListener {
                // The subject emits before cancel(), so subscribers are notified before the cancel
                // event is tracked.
                successSubject.onSuccess(Unit)
                dialog?.cancel()
            })
            // The shown event is tracked on every view creation, so a recreated sheet tracks it
            // again.
            getAnalyticsRes()?.let {
                CompositeAnalyticsTracker.trackEventById(it)
            }
        }.root

    /**
     * The settings path neither emits on successSubject nor tracks a cancel event.
     */
    private fun openSettingsAndDismiss() {
        startActivity(appSettingsIntent(requireContext()))
        dismiss()
    }
}
