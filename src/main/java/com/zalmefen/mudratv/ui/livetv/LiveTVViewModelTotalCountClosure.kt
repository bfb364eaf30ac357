/*
 * Counts every channel in both sources by adding the two list sizes, with no filtering by group or
 * query and no removal of duplicates.
 */
package com.zalmefen.mudratv.ui.livetv

import com.zalmefen.mudratv.data.model.SportikaChannelItem
import com.zalmefen.mudratv.data.model.StreamItem

internal class LiveTVViewModelTotalCountClosure :
    suspend (List<StreamItem>, List<SportikaChannelItem>) -> Int {
    override suspend fun invoke(my: List<StreamItem>, sp: List<SportikaChannelItem>): Int =
        my.size + sp.size
}
