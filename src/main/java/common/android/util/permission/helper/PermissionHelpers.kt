/*
 * Checks runtime permissions for a context and folds the results into one PackageManager status
 * code.
 */
package common.android.util.permission.helper

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionHelpers {
    /**
     * PERMISSION_GRANTED only when every permission is granted, otherwise PERMISSION_DENIED.
     */
    @JvmStatic
    fun verifyPermissions(context: Context, vararg permissions: String): Int =
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            // Reached also when no permissions are passed, since all is true on an empty array.
            PackageManager.PERMISSION_GRANTED
        } else {
            PackageManager.PERMISSION_DENIED
        }
}
