package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

/** A sport league/category entry. */
data class SportLeagueItem(
    val id: Int,
    @SerializedName("league_name") val leagueName: String, // display name
    val sport: String?,
    @SerializedName("badge_url") val badgeUrl: String?,    // league badge image URL
    @SerializedName("bg_image_url") val bgImageUrl: String?, // background image URL
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("is_featured") val isFeatured: Boolean,
)
