/*
 * Builds a single dark Material 3 colour scheme from the palette colours and wraps content in
 * MaterialTheme so descendants read those colours.
 */
package com.zalmefen.mudratv.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not named here keep darkColorScheme defaults; onPrimary is the dark green container, so
 * content drawn on the vivid green primary stays dark.
 */
private val MudraDarkColors = darkColorScheme(
    primary            = VividGreen,
    onPrimary          = GreenContainer,
    primaryContainer   = GreenContainer,
    onPrimaryContainer = VividGreen,
    secondary          = CyanAccent,
    background         = DarkBackground,
    onBackground       = Color.White,
    surface            = DarkSurface,
    onSurface          = Color.White,
    surfaceVariant     = DarkSurfaceVar,
    onSurfaceVariant   = Color.White.copy(alpha = 0.7f),
    surfaceBright      = DarkSurfaceBright,
)

@Composable
fun MudraTvTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = MudraDarkColors, content = content)
}
