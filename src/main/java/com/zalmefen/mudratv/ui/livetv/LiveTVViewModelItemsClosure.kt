/*
 * Picks the channels to show from both sources, wrapping each match as a LiveTvItem, with all
 * own-stream matches listed before all sportika matches.
 */
package com.zalmefen.mudratv.ui.livetv

import com.zalmefen.mudratv.data.model.SportikaChannelItem
import com.zalmefen.mudratv.data.model.StreamItem

internal class LiveTVViewModelItemsClosure :
    suspend (List<StreamItem>, List<SportikaChannelItem>, String, String) -> List<LiveTvItem> {
    override suspend fun invoke(
        my: List<StreamItem>,
        sp: List<SportikaChannelItem>,
        group: String,
        query: String
    ): List<LiveTvItem> {
        // Trimming first makes a query of only spaces count as blank, so the screen falls back to
        // the selected group.
        val q = query.trim()
        // A non-blank query searches all channels by name; otherwise filter by the selected group
        return if (q.isNotBlank()) {
            // Matching is a case-insensitive substring test, so "bbc" finds "BBC One".
            my.filter { it.name.contains(q, true) }.map { LiveTvItem.MyChannel(it) } +
                    sp.filter { it.name.contains(q, true) }.map { LiveTvItem.Sportika(it) }
        } else {
            // Group names compare ignoring case, and an own stream whose group is null never
            // matches any group.
            my.filter { it.group?.equals(group, true) == true }.map { LiveTvItem.MyChannel(it) } +
                    sp.filter { it.group.equals(group, true) }.map { LiveTvItem.Sportika(it) }
        }
    }
}
