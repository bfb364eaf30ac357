package com.zalmefen.mudratv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalmefen.mudratv.data.model.HighlightItem

// Renders the highlight at the given index as a featured card
class HomeHighlightItemContent(
  private val items: List<Any?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
      scope: LazyItemScope,
      index: Int,
    ) {
      val highlight: HighlightItem = items.get(index) as HighlightItem
      HighlightFeaturedCard(highlight)
    }
}
