/*
 * Resolves a grid index to its item, then returns that item's key.
 */
package com.zalmefen.mudratv.ui.movies

class MovieGridKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = key.invoke(items[index])
}
