/*
 * Holds prebuilt composable lambdas, each drawing one fixed Material icon with a set tint and
 * content description for the player controls. Because each lambda is a stored val, callers pass
 * the same instance into composables every time instead of building a new one.
 */
package com.zalmefen.mudratv.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalmefen.mudratv.ui.theme.VividGreen

object PlayerComposableSingletons {
    /**
     * Tinted VividGreen, unlike the white navigation icons, and drawn at the default Icon size.
     */
    internal val retryIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = "Retry", tint = VividGreen)
    }
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
    internal val pipIcon: @Composable () -> Unit = {
        Icon(Icons.Default.PictureInPicture, contentDescription = "PiP", tint = Color.White)
    }
    /**
     * The seek icons are enlarged to 36 dp, and accessibility services read "-10s" as the label.
     */
    internal val replay10Icon: @Composable () -> Unit = {
        Icon(Icons.Default.Replay10, contentDescription = "-10s", modifier = Modifier.size(36.dp), tint = Color.White)
    }
    internal val forward10Icon: @Composable () -> Unit = {
        Icon(Icons.Default.Forward10, contentDescription = "+10s", modifier = Modifier.size(36.dp), tint = Color.White)
    }
    /**
     * Draws the same icon, tint and description as retryIcon, but as a separate instance.
     */
    internal val playlistRetryIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = "Retry", tint = VividGreen)
    }
}
