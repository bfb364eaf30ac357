/*
 * Lazy-list item body that looks up the HighlightItem at the given index and draws it with
 * HighlightListItem; the LazyItemScope is not used.
 */
package com.zalmefen.mudratv.ui.highlights

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalmefen.mudratv.data.model.HighlightItem

class CompetitionHighlightItemContent(private val items: List<HighlightItem>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val highlight = items[index]
        HighlightListItem(highlight)
    }
}
