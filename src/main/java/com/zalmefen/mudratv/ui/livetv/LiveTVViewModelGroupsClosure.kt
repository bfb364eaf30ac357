/*
 * Builds the ordered list of channel group names from both sources, dropping own streams that have
 * no group and merging them with the sportika channel groups.
 */
package com.zalmefen.mudratv.ui.livetv

import com.zalmefen.mudratv.data.model.SportikaChannelItem
import com.zalmefen.mudratv.data.model.StreamItem

internal class LiveTVViewModelGroupsClosure :
    suspend (List<StreamItem>, List<SportikaChannelItem>) -> List<String> {
    /**
     * distinct compares exactly, so "news" and "News" both stay; the second sort is stable, so
     * moving "Sports" keeps every other name in its alphabetical place.
     */
    override suspend fun invoke(
        my: List<StreamItem>,
        sp: List<SportikaChannelItem>
    ): List<String> {
        val myGroups = my.mapNotNull { it.group }
        val sportikaGroups = sp.map { it.group }
        // Alphabetical (case-insensitive), with "Sports" moved to the front
        return (myGroups + sportikaGroups)
            .distinct()
            .sortedWith(compareBy { it.lowercase() })
            .sortedByDescending { it == "Sports" }
    }
}
