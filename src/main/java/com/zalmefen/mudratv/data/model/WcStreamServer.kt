/*
 * Describes one playable stream source; Gson maps the stream_url key to streamUrl.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class WcStreamServer(
    val name: String,
    @SerializedName("stream_url") val streamUrl: String,
    val referer: String?,
    val quality: String?
)
