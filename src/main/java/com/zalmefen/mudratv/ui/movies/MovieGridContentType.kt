/*
 * Looks up the item at an index and returns its content type.
 */
package com.zalmefen.mudratv.ui.movies

class MovieGridContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
