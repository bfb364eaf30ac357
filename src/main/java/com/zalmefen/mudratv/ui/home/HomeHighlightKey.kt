package com.zalmefen.mudratv.ui.home

// Maps a list index to the key of the item at that index
class HomeHighlightKey(
  private val key: Function1<Any?, Any>,
  private val items: List<Any?>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key.invoke(items.get(index))
}
