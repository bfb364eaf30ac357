/*
 * Stream source with URL; referer and quality may be null.
 */
package com.zalmefen.mudratv.data.model

data class MatchServer(
    val name: String,
    val streamUrl: String,
    val referer: String?,
    val quality: String?
)
