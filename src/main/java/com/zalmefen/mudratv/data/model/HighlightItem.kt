/*
 * Describes one highlight as read from JSON by Gson, where the SerializedName annotations map
 * snake_case keys such as team1_name onto these properties, and a nested competition object
 * becomes a CompetitionItem.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class HighlightItem(
    val id: Int,
    val name: String,
    @SerializedName("is_featured")
    val isFeatured: Boolean = false,
    @SerializedName("team1_name")
    val team1Name: String?,
    @SerializedName("team1_image")
    val team1Image: String?,
    @SerializedName("team2_name")
    val team2Name: String?,
    @SerializedName("team2_image")
    val team2Image: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("video_url")
    val videoUrl: String?,
    @SerializedName("played_at")
    val playedAt: String?,
    val competition: CompetitionItem?
)
