/*
 * One ad as parsed by Gson; absent sort_order gives 0, imageUrl and link may be null.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class AdItem(
    val id: Int,
    @SerializedName("sort_order") val sortOrder: Int = 0,
    @SerializedName("image_url") val imageUrl: String?,
    val link: String?,
)
