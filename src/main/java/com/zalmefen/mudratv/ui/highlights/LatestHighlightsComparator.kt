package com.zalmefen.mudratv.ui.highlights

import com.zalmefen.mudratv.data.model.HighlightItem

// Orders highlights by playedAt, newest first
class LatestHighlightsComparator<T : HighlightItem> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(b.playedAt, a.playedAt)
}
