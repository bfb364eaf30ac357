package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

/**
 * Fields marked SerializedName read snake_case JSON keys; the other fields match their JSON keys
 * by name.
 */
data class StreamItem(
    val id: Int,
    val name: String,
    val slug: String,
    @SerializedName("stream_mode") val streamMode: String?,
    @SerializedName("stream_format") val streamFormat: String?,
    val status: String?,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("drm_type") val drmType: String?,
    @SerializedName("drm_key_json") val drmKeyJson: String?,
    val channel: StreamChannel?
) {
    /** Prefix stream_url with the API base host */
    val fullStreamUrl: String
        get() {
            val base = "https://streams.example/api/".trimEnd('/')
                .substringBeforeLast('/')  // strip /api suffix to get host
            return "$base$streamUrl"
        }

    /** True if stream is MPEG-DASH */
    val isDash: Boolean get() = streamFormat == "dash" || streamUrl.contains("mpd", ignoreCase = true)

    /** True if stream has DRM protection */
    val hasDrm: Boolean get() = !drmType.isNullOrBlank() && !drmKeyJson.isNullOrBlank()

    /** True if the stream is marked as active */
    val isActive: Boolean get() = status == "active"

    /** Channel logo URL */
    val logoUrl: String? get() = channel?.logo?.ifBlank { null }

    /** Channel group/category */
    val group: String? get() = channel?.group?.ifBlank { null }
}
