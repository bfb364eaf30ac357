package com.zalmefen.mudratv.ui.home

// Maps a list index to the content type of the item at that index
class HomeMatchContentType(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
