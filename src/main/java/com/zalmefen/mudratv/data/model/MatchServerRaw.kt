/*
 * JSON form of a stream source; toServer copies its four fields into a MatchServer.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class MatchServerRaw(
    val name: String,
    @SerializedName("stream_url") val streamUrl: String,
    val referer: String?,
    val quality: String?
) { fun toServer() = MatchServer(name, streamUrl, referer, quality) }
