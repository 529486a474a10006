/*
 * Reads one string resource once, when this file's top-level property is first used.
 */
package com.bralevik.alrevio.util

import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication

val resourceString: String = AlreVioApplication.instance.resources.getString(R.string.report_cancel_reason_other)
