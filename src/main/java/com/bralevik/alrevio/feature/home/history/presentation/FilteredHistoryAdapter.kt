package com.bralevik.alrevio.feature.home.history.presentation

import kotlin.math.min

class FilteredHistoryAdapter : HistoryAdapter() {

    // Shows up to two submitted reports followed by locked, unsubmitted ones, three at most
    override var items: List<HistoryViewModel.HistoryReport>
        get() = super.items
        set(value) {
            // Non-submitted reports that are not locked are dropped.
            val (submittedItems, nonSubmittedItems) = value.partition { it.isSubmitted }
            val (lockedItems, _) = nonSubmittedItems.partition { it.isLocked }
            // Three submitted and two locked reports give 2 + 2 = 4, cut to 3.
            val combinedList = submittedItems.subList(0, min(submittedItems.size, 2)) + lockedItems
            super.items = combinedList.subList(0, min(combinedList.size, 3))
        }

    companion object
}
