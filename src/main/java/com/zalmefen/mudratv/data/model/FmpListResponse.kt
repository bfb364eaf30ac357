/*
 * Wraps a list of raw FMP match entries with optional MatchMeta.
 */
package com.zalmefen.mudratv.data.model

data class FmpListResponse(
    val data: List<FmpMatchRaw>,
    val meta: MatchMeta?,
)
