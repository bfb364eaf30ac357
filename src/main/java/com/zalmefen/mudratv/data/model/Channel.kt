/*
 * Describes a channel and works out its stream type and whether it needs DRM.
 */
package com.zalmefen.mudratv.data.model

data class Channel(
    val id: String,
    val name: String,
    val logo: String?,
    val group: String?,
    val streamUrl: String,
    val drmConfig: DrmConfig?
) {
    /**
     * The check looks for the text anywhere in the URL and ignores case, so "a/LIVE.M3U8?t=1"
     * counts as HLS.
     */
    val isHls: Boolean get() = streamUrl.contains("m3u8", true)
    val isDash: Boolean get() = streamUrl.contains(".mpd", true)
    val hasDrm: Boolean get() = drmConfig != null
}
