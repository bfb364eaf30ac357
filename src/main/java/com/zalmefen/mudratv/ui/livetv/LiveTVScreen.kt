/*
 * Shows the live TV tab: a search field, group chips, a channel count and a channel list driven by
 * LiveTVViewModel flows, with an ad banner at the bottom. The list mixes two LiveTvItem kinds. A
 * MyChannel item carries its stream, so a tap starts PlayerActivity at once. A LiveTvItem.Sportika
 * item has only a slug, so a tap asks the model to fetch the stream; streamLoading shows a bar
 * meanwhile, and the effect plays the fetched streamResult and then clears it.
 */
package com.zalmefen.mudratv.ui.livetv

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zalmefen.mudratv.ui.AdBanner
import com.zalmefen.mudratv.ui.player.PlayerActivity
import com.zalmefen.mudratv.ui.theme.DarkSurface
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratv.ui.theme.GreenContainer
import com.zalmefen.mudratv.ui.theme.VividGreen

@Composable
fun LiveTVScreen(model: LiveTVViewModel = viewModel()) {
    val context = LocalContext.current
    // Search text and group live in the model; this screen reports edits through setSearch and
    // setGroup and does no filtering itself.
    val query by model.searchQuery.collectAsState()
    val groups by model.groups.collectAsState()
    val selectedGroup by model.selectedGroup.collectAsState()
    val totalCount by model.totalCount.collectAsState()
    val items by model.items.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val streamResult by model.streamResult.collectAsState()
    val streamLoading by model.streamLoading.collectAsState()
    val adBanner by model.adBanner.collectAsState()

    // A Sportika channel's stream arrives: play it
    LaunchedEffect(streamResult) {
        streamResult?.let { s ->
            PlayerActivity.start(context, s.streamUrl, s.name ?: "", drmJson = s.drmKeyJson, format = if (s.isDash) "dash" else "hls")
            model.clearStreamResult()
        }
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // ── Search and actions ──
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = query,
                onValueChange = model::setSearch,
                placeholder = { Text("Search channels") },
                leadingIcon = { Icon(Icons.Default.Search, null) },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = model::reload) { Icon(Icons.Default.Refresh, "Reload", tint = VividGreen) }
            // Starts PlayerActivity with no stream extras, unlike row taps, which go through
            // PlayerActivity.start.
            IconButton(onClick = { context.startActivity(Intent(context, PlayerActivity::class.java)) }) {
                Icon(Icons.Default.PlaylistPlay, "Playlist", tint = VividGreen)
            }
        }
        // ── Group chips ──
        LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // A chip shows as selected when its name equals selectedGroup; a tap sends its name to
            // setGroup, even for the chip already selected.
            items(groups) { group ->
                FilterChip(
                    selected = group == selectedGroup,
                    onClick = { model.setGroup(group) },
                    label = { Text(group) },
                    colors = FilterChipDefaults.filterChipColors(selectedContainerColor = VividGreen, selectedLabelColor = GreenContainer)
                )
            }
        }
        // Shows the model's totalCount, not the size of items.
        Text(
            "$totalCount channels",
            style = MaterialTheme.typography.labelSmall,
            color = Color.White.copy(alpha = 0.6f),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
        )
        if (streamLoading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = VividGreen)

        // ── Channel list ──
        Box(Modifier.weight(1f)) {
            // isLoading swaps the list for a spinner, while streamLoading only adds the bar above
            // it.
            if (isLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = VividGreen)
            } else {
                LazyColumn(contentPadding = PaddingValues(vertical = 4.dp)) {
                    // Rows have no keys, so they are matched by position when the list changes.
                    items(items) { item ->
                        when (item) {
                            is LiveTvItem.MyChannel -> ChannelRow(item.stream.logoUrl, item.stream.name, item.stream.group) {
                                // Own channels pass DRM JSON only when hasDrm is set and a format
                                // only for DASH, leaving format null otherwise.
                                val s = item.stream
                                PlayerActivity.start(
                                    context, s.fullStreamUrl, s.name,
                                    drmJson = if (s.hasDrm) s.drmKeyJson else null,
                                    format = if (s.isDash) "dash" else null
                                )
                            }
                            is LiveTvItem.Sportika -> ChannelRow(item.channel.imageUrl, item.channel.name, item.channel.group) {
                                // Sends only the slug; playback starts later from the effect
                                // above, once streamResult is set.
                                model.fetchSportikaStream(item.channel.slug)
                            }
                        }
                    }
                }
            }
        }
        AdBanner(adBanner)
    }
}

@Composable
private fun ChannelRow(logo: String?, name: String, group: String?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(DarkSurface)
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fit keeps a whole logo inside the 44 dp square, where the image cards elsewhere use
        // Crop.
        AsyncImage(
            model = logo,
            contentDescription = null,
            modifier = Modifier.size(44.dp).clip(RoundedCornerShape(8.dp)).background(DarkSurfaceVar),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.width(12.dp))
        Column {
            Text(name, fontWeight = FontWeight.SemiBold)
            Text(group ?: "", style = MaterialTheme.typography.labelSmall, color = VividGreen)
        }
    }
}
