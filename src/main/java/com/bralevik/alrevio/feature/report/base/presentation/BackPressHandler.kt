package com.bralevik.alrevio.feature.report.base.presentation

/**
 * Fragments than need to handle back presses should implement this interface
 */
interface BackPressHandler {
    /**
     * Call this method in your onBackPressed method and return result.
     * @return true if back press handled
     */
    fun onBackPressed(): Boolean
}
