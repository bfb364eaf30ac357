package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

/** Stream details for a sports channel, with optional DRM information. */
data class SportikaStreamResponse(
    val name: String?,
    val logo: String?,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("is_dash") val isDash: Boolean = false,
    @SerializedName("drm_type") val drmType: String?,
    @SerializedName("drm_key_json") val drmKeyJson: String?,
)
