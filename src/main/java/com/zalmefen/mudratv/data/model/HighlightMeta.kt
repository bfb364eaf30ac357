/*
 * Carries the paging counts for a highlight list, mapping the snake_case keys per_page and
 * current_page.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class HighlightMeta(
    val total: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("current_page")
    val currentPage: Int
)
