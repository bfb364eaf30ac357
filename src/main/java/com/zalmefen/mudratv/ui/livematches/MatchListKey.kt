package com.zalmefen.mudratv.ui.livematches

// Maps a list index to the key of the item at that index.
class MatchListKey<T>(
  private val key: (T) -> Any,
  private val items: List<T>,
) : (Int) -> Any {
  /**
   * Keys must be unique across items and stay stable while the list changes.
   */
  override fun invoke(index: Int): Any =
      key(items[index])
}
