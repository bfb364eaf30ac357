package com.zalmefen.mudratv.ui.livematches

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalmefen.mudratv.data.model.LiveMatch

// Renders the match at the given index as a card.
class MatchListItemContent(
  private val items: List<LiveMatch>,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    // The scope is not used. The index alone selects the match, and it must be within items.
    val match = items[index]
    MatchCard(match)
  }
}
