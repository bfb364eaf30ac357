/*
 * Maps an index to a key by applying the key function to that list item.
 */
package com.zalmefen.mudratv.ui.highlights

class TeamFilterKey(private val key: Function1<Any, Any>, private val items: List<Any>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val team = items[index]
        return key(team)
    }
}
