/*
 * Wraps a data list of raw soco matches together with a nullable meta object.
 */
package com.zalmefen.mudratv.data.model

data class SocoListResponse(
    val data: List<SocoMatchRaw>,
    val meta: MatchMeta?,
)
