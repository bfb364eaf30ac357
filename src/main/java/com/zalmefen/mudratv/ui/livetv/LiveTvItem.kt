/*
 * Wraps a channel from either source so one list can hold both, with MyChannel and Sportika as the
 * only two kinds.
 */
package com.zalmefen.mudratv.ui.livetv

import com.zalmefen.mudratv.data.model.SportikaChannelItem
import com.zalmefen.mudratv.data.model.StreamItem

sealed class LiveTvItem {
    data class MyChannel(val stream: StreamItem) : LiveTvItem()
    data class Sportika(val channel: SportikaChannelItem) : LiveTvItem()
}
