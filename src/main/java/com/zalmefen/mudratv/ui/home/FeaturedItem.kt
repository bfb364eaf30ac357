/*
 * Holds the text and the two colors that FeaturedCard draws for one featured entry.
 */
package com.zalmefen.mudratv.ui.home

import androidx.compose.ui.graphics.Color

/**
 * Entries in the featured list are cast to this type by index before drawing.
 */
internal data class FeaturedItem(
  val title: String,
  val subtitle: String,
  val color1: Color,
  val color2: Color,
  val badge: String
)
