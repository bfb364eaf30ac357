package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

/**
 * Rotating ads by placement.
 */
data class AdsResponse(
    @SerializedName("home_slider") val homeSlider: List<AdItem> = emptyList(),
    @SerializedName("banner_1") val banner1: List<AdItem> = emptyList(),
    @SerializedName("banner_2") val banner2: List<AdItem> = emptyList(),
    @SerializedName("live_tv_banner") val liveTvBanner: List<AdItem> = emptyList(),
    @SerializedName("matches_banner") val matchesBanner: List<AdItem> = emptyList(),
    @SerializedName("highlights_banner") val highlightsBanner: List<AdItem> = emptyList(),
)
