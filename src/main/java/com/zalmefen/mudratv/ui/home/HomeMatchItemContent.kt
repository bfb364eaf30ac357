package com.zalmefen.mudratv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalmefen.mudratv.data.model.LiveMatch

// Renders the live match at the given index as a match card
class HomeMatchItemContent(
  private val items: List<Any?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
      scope: LazyItemScope,
      index: Int,
    ) {
      val match: LiveMatch = items.get(index) as LiveMatch
      FmpMatchCard(match)
    }
}
