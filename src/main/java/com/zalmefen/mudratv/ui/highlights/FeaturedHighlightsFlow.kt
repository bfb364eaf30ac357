/*
 * Each collect call starts its own collection of upstream, wrapping the caller's collector in
 * FeaturedHighlightsCollector so lists arrive filtered and sorted.
 */
package com.zalmefen.mudratv.ui.highlights

import com.zalmefen.mudratv.data.model.HighlightItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FeaturedHighlightsFlow(
    private val upstream: Flow<List<HighlightItem>>,
) : Flow<List<HighlightItem>> {
    override suspend fun collect(collector: FlowCollector<List<HighlightItem>>) {
        upstream.collect(FeaturedHighlightsCollector(collector))
    }
}
