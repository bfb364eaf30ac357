package com.zalmefen.mudratv.ui.livematches

// Maps a list index to the content type of the item at that index.
class MatchListContentType<T>(
  private val contentType: (T) -> Any?,
  private val items: List<T>,
) : (Int) -> Any? {
  /**
   * An index outside items throws. The caller passes count as items.size, so every index it sends
   * is in range.
   */
  override fun invoke(index: Int): Any? =
      contentType(items[index])
}
