/*
 * Holds the league entries returned in a list response, along with metadata that may be null.
 */
package com.zalmefen.mudratv.data.model

data class SportLeagueListResponse(
    val data: List<SportLeagueItem>,
    val meta: SportLeagueMeta?,
)
