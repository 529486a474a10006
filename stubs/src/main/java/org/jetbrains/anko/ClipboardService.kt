// Plain stand-in for Anko (org.jetbrains.anko:anko-commons, not served): the clipboard-service accessor the app calls.
package org.jetbrains.anko

import android.content.ClipboardManager
import android.content.Context

val Context.clipboardManager: ClipboardManager
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
