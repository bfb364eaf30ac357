/*
 * Defines opaque ARGB colours (leading FF alpha) for the dark palette; Theme.kt maps them onto
 * Material 3 colour roles.
 */
package com.zalmefen.mudratv.ui.theme

import androidx.compose.ui.graphics.Color

// ── Dark palette with a vivid green accent ──
val VividGreen        = Color(0xFF00E676)
val GreenContainer    = Color(0xFF003D1F)
val CyanAccent        = Color(0xFF4DD0E1)
val DarkBackground    = Color(0xFF0B0F14)
val DarkSurface       = Color(0xFF151B23)
val DarkSurfaceVar    = Color(0xFF1F2731)
val DarkSurfaceBright = Color(0xFF242D38)
