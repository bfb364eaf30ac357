package com.zalmefen.mudratv.data.model

/** Channel metadata. */
data class StreamChannel(
    val name: String?,
    val group: String?,
    val logo: String?,
)
