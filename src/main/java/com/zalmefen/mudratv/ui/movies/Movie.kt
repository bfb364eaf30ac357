/*
 * Movie details kept as plain strings, with a color alongside.
 */
package com.zalmefen.mudratv.ui.movies

import androidx.compose.ui.graphics.Color

data class Movie(
    val title: String,
    val year: String,
    val genre: String,
    val rating: String,
    val color: Color
)
