package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

/**
 * Read through firstServer, which picks streamUrl or servers based on type.
 */
data class WcStream(
    val type: String,            // "restream" uses streamUrl, other types use servers
    val name: String?,
    @SerializedName("stream_url") val streamUrl: String?,
    val servers: List<WcStreamServer>?
)
