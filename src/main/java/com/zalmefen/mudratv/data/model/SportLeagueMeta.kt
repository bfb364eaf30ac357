/*
 * Metadata for a league list response, which holds only the total count.
 */
package com.zalmefen.mudratv.data.model

data class SportLeagueMeta(
    val total: Int,
)
