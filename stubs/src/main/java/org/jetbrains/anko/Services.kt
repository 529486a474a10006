// Plain stand-in for Anko (org.jetbrains.anko:anko-commons, not served): the system-service accessors the app calls.
package org.jetbrains.anko

import android.content.Context
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

val Context.telephonyManager: TelephonyManager
    get() = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
