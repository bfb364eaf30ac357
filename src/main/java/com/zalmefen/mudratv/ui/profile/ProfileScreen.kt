package com.zalmefen.mudratv.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalmefen.mudratv.data.model.DeviceData
import com.zalmefen.mudratv.ui.auth.AuthViewModel
import com.zalmefen.mudratv.ui.theme.DarkSurface
import com.zalmefen.mudratv.ui.theme.VividGreen

/** The account: user, plan, expiry and devices, with device removal and logout. */
@Composable
fun ProfileScreen(auth: AuthViewModel) {
    val user by auth.userData.collectAsState()
    // The device waiting for confirmation. The remove dialog is shown exactly while this is
    // non-null.
    var removing by remember { mutableStateOf<DeviceData?>(null) }
    var loggingOut by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }
    // Keyed on auth, so the profile is fetched again only when the view model instance changes,
    // not on every recomposition.
    LaunchedEffect(auth) { auth.refreshMe() }

    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).verticalScroll(rememberScrollState()).padding(16.dp)
    ) {
        user?.let { u ->
            Text(u.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            // Email is preferred, then phone. An account with neither gets a blank line rather
            // than nothing, so the layout keeps its spacing.
            Text(u.email ?: u.phone ?: "", color = Color.White.copy(alpha = 0.7f))
            Spacer(Modifier.height(12.dp))
            Field("Role", u.role)
            // For a plan named Premium with a deviceLimit of 3 this reads "Premium · 3 devices". A
            // null plan shows "No plan", which the UI tests wait for.
            Field("Plan", u.plan?.let { "${it.name} · ${it.deviceLimit} devices" } ?: "No plan")
            Field("Expires", u.expiresAt ?: "—")
            Spacer(Modifier.height(16.dp))
            Text("Devices", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // A null device list renders no cards, the same as an empty one.
            u.devices.orEmpty().forEach { device ->
                Card(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = DarkSurface)
                ) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // An unnamed device falls back to its deviceId, and the remove dialog
                            // below uses the same fallback.
                            Text(device.deviceName ?: device.deviceId, fontWeight = FontWeight.SemiBold)
                            // Missing parts become empty strings, so the separator is always
                            // shown, even when every field is null.
                            Text(
                                "${device.deviceModel ?: ""} · ${device.deviceOs ?: ""} ${device.deviceOsVersion ?: ""}",
                                style = MaterialTheme.typography.labelSmall
                            )
                            Text("Last active ${device.lastActiveAt ?: "—"}", style = MaterialTheme.typography.labelSmall, color = VividGreen)
                        }
                        // This only arms the confirmation dialog. Nothing is removed until Remove
                        // is pressed there.
                        IconButton(onClick = { removing = device }, content = ProfileComposableSingletons.deviceRemoveIcon)
                    }
                }
            }
        }
        // Holds the text of the last removeDevice result. It stays until another removal replaces
        // it.
        message?.let { Text(it, color = VividGreen, modifier = Modifier.padding(vertical = 8.dp)) }
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = { loggingOut = true },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B6B)),
            content = ProfileComposableSingletons.logoutButtonContent
        )
    }

    // Clearing removing before the call closes the dialog at once. The callback keeps only the
    // text and ignores the ok and needsLogin flags.
    removing?.let { device ->
        AlertDialog(
            onDismissRequest = { removing = null },
            icon = ProfileComposableSingletons.removeDeviceIcon,
            title = ProfileComposableSingletons.removeDeviceTitle,
            text = { Text("${device.deviceName ?: device.deviceId} will be signed out of MudraTV.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        removing = null
                        auth.removeDevice(device.deviceId) { _, text, _ -> message = text }
                    },
                    content = ProfileComposableSingletons.removeButtonContent
                )
            },
            dismissButton = { TextButton(onClick = { removing = null }, content = ProfileComposableSingletons.removeCancelButtonContent) }
        )
    }
    // The logout callback is empty, so leaving this screen after logout is not done here.
    if (loggingOut) {
        AlertDialog(
            onDismissRequest = { loggingOut = false },
            icon = ProfileComposableSingletons.logoutIcon,
            title = ProfileComposableSingletons.logoutTitle,
            text = ProfileComposableSingletons.logoutText,
            confirmButton = {
                TextButton(onClick = { loggingOut = false; auth.logout {} }, content = ProfileComposableSingletons.logoutConfirmButtonContent)
            },
            dismissButton = { TextButton(onClick = { loggingOut = false }, content = ProfileComposableSingletons.logoutCancelButtonContent) }
        )
    }
}

/**
 * The label takes all the spare width, which pushes the value to the right edge at its natural
 * width.
 */
@Composable
private fun Field(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, color = Color.White.copy(alpha = 0.6f), modifier = Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.SemiBold)
    }
}
