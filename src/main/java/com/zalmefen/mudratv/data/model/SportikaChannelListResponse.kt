package com.zalmefen.mudratv.data.model

/** Top-level response: { "data": [...], "groups": [...] } */
data class SportikaChannelListResponse(
    val data: List<SportikaChannelItem>,
    val groups: List<String>,
)
