/*
 * Holds a list of stream items plus optional paging metadata.
 */
package com.zalmefen.mudratv.data.model

data class StreamListResponse(
    val data: List<StreamItem>,
    val meta: StreamMeta?
)
