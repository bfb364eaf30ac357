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
internal object `ComposableSingletons$ProfileScreenKt` {
  internal val `lambda$192694636`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.ExitToApp, contentDescription = null,
        tint = Color(0xFFFF6B6B))
  }

  internal val `lambda$337104331`: @Composable () -> Unit = {
    Text(text = "Logout?")
  }

  internal val `lambda$481514026`: @Composable () -> Unit = {
    Text(text = "Are you sure you want to log out of this device?")
  }

  internal val `lambda$2032596`: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal val `lambda$_1625847064`: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.ExitToApp, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Logout", fontWeight = FontWeight.Bold)
  }

  internal val `lambda$818079826`: @Composable RowScope.() -> Unit = {
    Text(text = "Remove", fontWeight = FontWeight.Bold)
  }

  internal val `lambda$_453995239`: @Composable () -> Unit = {
    Text(text = "Remove Device?")
  }

  internal val `lambda$_45971624`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = null,
        tint = Color(0xFFFF6B6B))
  }

  internal val `lambda$_802491280`: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal val `lambda$_922540270`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = "Remove device",
        modifier = Modifier.size(18.dp), tint = Color(0xFFFF6B6B))
  }

  internal val `lambda$_1091310670`: @Composable RowScope.() -> Unit = {
    Text(text = "Logout", fontWeight = FontWeight.Bold)
  }
}
