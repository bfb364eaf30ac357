package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

/** A single channel entry. */
data class SportikaChannelItem(
    val id: Int,
    val group: String,
    val name: String,                          // display name
    val slug: String,
    @SerializedName("image_url") val imageUrl: String?,
)
