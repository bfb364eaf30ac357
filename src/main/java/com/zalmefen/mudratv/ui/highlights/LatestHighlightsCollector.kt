package com.zalmefen.mudratv.ui.highlights

import com.zalmefen.mudratv.data.model.HighlightItem

import kotlinx.coroutines.flow.FlowCollector

class LatestHighlightsCollector(
    private val collector: FlowCollector<List<HighlightItem>>,
) : FlowCollector<List<HighlightItem>> {
    /**
     * Lists shorter than ten pass through whole, and an empty input still emits an empty list.
     */
    override suspend fun emit(value: List<HighlightItem>) {
        // Sorted in descending order, only the first ten are passed on
        collector.emit(
            value.sortedWith(LatestHighlightsComparator<HighlightItem>())
                .take(10)
        )
    }
}
