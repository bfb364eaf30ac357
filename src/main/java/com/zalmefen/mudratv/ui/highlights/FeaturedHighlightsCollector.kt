/*
 * Wraps a downstream collector, passing on each emitted list with only its featured items, ordered
 * by FeaturedHighlightsComparator.
 */
package com.zalmefen.mudratv.ui.highlights

import com.zalmefen.mudratv.data.model.HighlightItem

import kotlinx.coroutines.flow.FlowCollector

class FeaturedHighlightsCollector(
    private val collector: FlowCollector<List<HighlightItem>>,
) : FlowCollector<List<HighlightItem>> {
    override suspend fun emit(value: List<HighlightItem>) {
        // A list with no featured items still reaches downstream, as an empty list.
        collector.emit(
            value
                .filter { it.isFeatured }
                .sortedWith(FeaturedHighlightsComparator<HighlightItem>())
        )
    }
}
