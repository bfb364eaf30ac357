/*
 * Wraps one page of highlights, with optional paging metadata.
 */
package com.zalmefen.mudratv.data.model

data class HighlightListResponse(
    val data: List<HighlightItem>,
    val meta: HighlightMeta?
)
