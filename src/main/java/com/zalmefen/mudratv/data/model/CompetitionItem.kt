/*
 * Holds one competition from JSON, where image_url maps to imageUrl and count defaults to 0.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class CompetitionItem(
    val id: Int,
    val name: String,
    @SerializedName("image_url") val imageUrl: String?,
    val count: Int = 0
)
