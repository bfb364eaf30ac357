/*
 * Team name with an optional image URL, compared by both values.
 */
package com.zalmefen.mudratv.ui.highlights

internal data class TeamFilter(
    val name: String,
    val imageUrl: String?,
)
