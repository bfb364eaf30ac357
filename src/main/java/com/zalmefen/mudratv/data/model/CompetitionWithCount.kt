/*
 * Pairs a competition with its own count and an optional sample image URL.
 */
package com.zalmefen.mudratv.data.model

data class CompetitionWithCount(
    val competition: CompetitionItem,
    val count: Int,
    val sampleImageUrl: String? = null
)
