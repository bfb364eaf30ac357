package com.zalmefen.mudratv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Renders the featured item at the given index as a card
class HomeFeaturedItemContent(
  private val items: List<Any?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
      scope: LazyItemScope,
      index: Int,
    ) {
      val item: FeaturedItem = items.get(index) as FeaturedItem
      FeaturedCard(item)
    }
}
