/*
 * A settings row for one permission that shows its title, whether it is granted, and, when it is
 * denied, a highlighted link that opens a system settings screen. The permission_type XML
 * attribute selects one of four PermissionType objects at construction. updateView then checks the
 * grant and redraws the status and the link. Child views are found through findCachedView, which
 * stores them in viewCache after the first lookup. updateView is public and can be called again to
 * refresh the row after the grant changes.
 */
package com.bralevik.alrevio.ui.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.TypedArray
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import com.bralevik.alrevio.R
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker
import com.bralevik.alrevio.util.notificationSettingsIntent
import com.bralevik.alrevio.util.appSettingsIntent
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.resolveThemeAttr
import com.bralevik.alrevio.util.setHighlightedText
import com.bralevik.alrevio.util.show
import java.util.Locale

@SuppressLint("Recycle")
class PermissionItemView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
  : ConstraintLayout(context, attrs, defStyleAttr) {

  companion object

  /**
   * Each type bundles a title string resource (name, a resource id rather than text), the manifest
   * permission to check, and an analytics string resource that is sent when the enable link is
   * tapped.
   */
  private sealed class PermissionType(val name: Int, val permissionName: String, @StringRes val trackingRes: Int) {
    object LocationPermission : PermissionType(R.string.title_location, Manifest.permission.ACCESS_FINE_LOCATION, R.string.track_enable_fine_location)
    object StoragePermission : PermissionType(R.string.title_storage, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.track_enable_external_storage)
    object CameraPermission : PermissionType(R.string.title_camera, Manifest.permission.CAMERA, R.string.track_enable_camera)
    /**
     * Notifications are not checked by permission name; hasPermission and the click handler branch
     * on this object instead.
     */
    object NotificationPermission : PermissionType(R.string.title_notification, "", R.string.track_enable_notification)
  }

  private lateinit var permissionType: PermissionType
  val viewCache = mutableMapOf<Int, View?>()

  /**
   * The keys are the integer values the permission_type XML attribute can hold.
   */
  private val permissionTypes = mapOf(0x01 to PermissionType.LocationPermission,
    0x02 to PermissionType.StoragePermission,
    0x03 to PermissionType.CameraPermission,
    0x04 to PermissionType.NotificationPermission)

  init {
    val padding = resources.getDimensionPixelSize(R.dimen.spacing_small)
    val leftRight = resources.getDimensionPixelSize(R.dimen.spacing_normal)
    setPadding(leftRight, padding, leftRight, padding)
    setBackgroundResource(context.resolveThemeAttr(android.R.attr.selectableItemBackground).resourceId)

    LayoutInflater.from(context).inflate(R.layout.permission_item, this, true)

    // This array is recycled inside loadPermissionType, not here.
    val styledAttrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.PermissionItemView, defStyleAttr, 0)

    loadPermissionType(styledAttrs)
  }

  private fun loadPermissionType(styledAttrs: TypedArray) {
    // The default 0x00 has no entry in permissionTypes, so a view without the attribute never sets
    // permissionType and skips updateView.
    val styleType = styledAttrs.getInteger(R.styleable.PermissionItemView_permission_type, 0x00)
    val permissionType = permissionTypes[styleType]
    permissionType?.let {
      this.permissionType = it
      updateView()
    }
    // The array is recycled whether or not a type matched.
    styledAttrs.recycle()
  }

  private fun hasPermission(): Boolean {
    // Notifications use the app-wide enabled state from NotificationManagerCompat, not a runtime
    // permission check.
    return if (permissionType is PermissionType.NotificationPermission) {
      NotificationManagerCompat.from(context).areNotificationsEnabled()
    } else {
      context.checkSelfPermission(permissionType.permissionName) == PERMISSION_GRANTED
    }
  }

  /**
   * This method reads permissionType, so it may only run after loadPermissionType has assigned it.
   */
  fun updateView() {
    (findCachedView(R.id.txtPermission) as TextView).setText(permissionType.name)

    if (hasPermission()) {
      (findCachedView(R.id.txtStatus) as TextView).setText(R.string.permission_status_granted)
      (findCachedView(R.id.txtEnable) as TextView).hide()
    } else {

      (findCachedView(R.id.txtStatus) as TextView).setText(R.string.permission_status_denied)

      (findCachedView(R.id.txtEnable) as TextView).apply {
        this.show()
        // LinkMovementMethod makes clickable spans in this TextView respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
        val enableFormat = context.getString(R.string.app_preference_enable)
        // The permission title is lowercased in the default locale and placed into the enable
        // format string; for example, "Camera" becomes "camera".
        val permissionTitle = context.getString(permissionType.name).toLowerCase(Locale.getDefault())
        val enableTitle = String.format(enableFormat, permissionTitle)
        val enableClick = context.getString(R.string.app_preference_enable_highlight)

        // enableClick is the part of enableTitle that gets highlighted; the lambda holds the
        // action that runs when the link is tapped.
        setHighlightedText(enableTitle, enableClick, false, false, R.color.primaryColor) {
          // The type's analytics event is tracked before the settings screen is opened.
          CompositeAnalyticsTracker.trackEventById(permissionType.trackingRes)

          // Notifications open the screen from notificationSettingsIntent, and every other type
          // opens the one from appSettingsIntent.
          if (permissionType is PermissionType.NotificationPermission) {
            context.startActivity(notificationSettingsIntent(context))
          } else {
            context.startActivity(appSettingsIntent(context))
          }
        }
      }
    }
  }

  // Looks a child view up once and keeps it by id for later calls.
  fun findCachedView(id: Int): View? {
    var view = viewCache[id]
    // A missing key or a stored null both lead to findViewById; only non-null results are stored,
    // so an id that is absent is looked up again on every call.
    if (view == null) {
      view = findViewById(id)
      if (view != null) {
        viewCache[id] = view
      }
    }
    return view
  }
}
