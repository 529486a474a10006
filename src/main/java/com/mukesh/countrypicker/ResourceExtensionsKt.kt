/*
 * Looks up a resource id by name and type in the app's own package, returning -1 for a null name.
 */
package com.mukesh.countrypicker

import android.content.Context

fun Context.resIdByName(resIdName: String?, resType: String): Int {
    resIdName?.let {
        return resources.getIdentifier(it, resType, packageName)
    }
    return -1
}
