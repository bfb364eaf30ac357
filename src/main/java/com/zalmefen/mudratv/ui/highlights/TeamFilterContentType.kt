/*
 * Maps an index to a content type by passing that list item to the given function.
 */
package com.zalmefen.mudratv.ui.highlights

class TeamFilterContentType(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val team = items[index]
        return contentType(team)
    }
}
