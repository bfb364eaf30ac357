/*
 * Keeps fixed composable lambdas for the icons, titles, body text and button contents of the
 * logout and remove-device prompts. Each is stored once as a val on the object, so every caller
 * passes the same lambda instance. None of them read state or take arguments, so they draw the
 * same content wherever they are slotted.
 */
package com.zalmefen.mudratv.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Static composable content shared by the profile screen's logout and remove-device UI.
@Suppress("ktlint")
internal object ProfileComposableSingletons {
  /**
   * The tint is the same colour literal used by both delete icons, so changing it means editing
   * all three.
   */
  internal val logoutIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.ExitToApp, contentDescription = null,
        tint = Color(0xFFFF6B6B))
  }

  internal val logoutTitle: @Composable () -> Unit = {
    Text(text = "Logout?")
  }

  internal val logoutText: @Composable () -> Unit = {
    Text(text = "Are you sure you want to log out of this device?")
  }

  /**
   * The RowScope receiver lets these lambdas fill slots typed as row content, such as material3
   * button content.
   */
  internal val logoutCancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  /**
   * The icon, an 8 dp spacer and the bold label sit side by side because RowScope lays its
   * children out horizontally.
   */
  internal val logoutButtonContent: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.ExitToApp, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Logout", fontWeight = FontWeight.Bold)
  }

  internal val removeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Remove", fontWeight = FontWeight.Bold)
  }

  internal val removeDeviceTitle: @Composable () -> Unit = {
    Text(text = "Remove Device?")
  }

  internal val removeDeviceIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = null,
        tint = Color(0xFFFF6B6B))
  }

  internal val removeCancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  /**
   * Unlike removeDeviceIcon, this one has a contentDescription, so accessibility services announce
   * it, and a fixed 18 dp size instead of the default.
   */
  internal val deviceRemoveIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = "Remove device",
        modifier = Modifier.size(18.dp), tint = Color(0xFFFF6B6B))
  }

  /**
   * This has the same label as logoutButtonContent but no icon, so the choice between the two
   * decides whether the exit icon shows.
   */
  internal val logoutConfirmButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Logout", fontWeight = FontWeight.Bold)
  }
}
