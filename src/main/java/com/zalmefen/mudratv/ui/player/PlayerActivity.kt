package com.zalmefen.mudratv.ui.player

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.zalmefen.mudratv.ui.theme.MudraTvTheme
import com.zalmefen.mudratv.ui.theme.VividGreen

/**
 * Plays one stream handed in through the `extra_stream_*` extras, or, without them,
 * the channels of an M3U playlist.
 */
@OptIn(UnstableApi::class)
class PlayerActivity : ComponentActivity() {

    companion object {
        const val EXTRA_STREAM_URL     = "extra_stream_url"
        const val EXTRA_STREAM_NAME    = "extra_stream_name"
        const val EXTRA_STREAM_REFERER = "extra_stream_referer"
        const val EXTRA_STREAM_DRM     = "extra_stream_drm"
        const val EXTRA_STREAM_FORMAT  = "extra_stream_format"

        /**
         * referer is put only when it is not blank, so a blank value reads back as null. drmJson
         * and format are put whenever they are non-null, even if they are empty.
         */
        fun start(context: Context, url: String, name: String, referer: String? = null, drmJson: String? = null, format: String? = null) {
            context.startActivity(Intent(context, PlayerActivity::class.java).apply {
                putExtra(EXTRA_STREAM_URL, url)
                putExtra(EXTRA_STREAM_NAME, name)
                if (!referer.isNullOrBlank()) putExtra(EXTRA_STREAM_REFERER, referer)
                if (drmJson != null) putExtra(EXTRA_STREAM_DRM, drmJson)
                if (format != null) putExtra(EXTRA_STREAM_FORMAT, format)
            })
        }
    }

    private val model: PlayerViewModel by viewModels()
    private lateinit var player: ExoPlayer
    private var playerError by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every network read goes through the view model's HTTP data source factory, and ClearKey
        // DRM sessions are provided for protected media.
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(DefaultDataSource.Factory(this, model.httpDataSourceFactory)).setDrmSessionManagerProvider(ClearKeyDrmSessionManagerProvider())
            )
            .build()
        // A failure is only recorded in playerError, which PlayerBox shows along with a retry
        // button.
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                playerError = error.message ?: "Playback error"
            }
        })
        // A stream URL puts the activity in single-stream mode; without one the playlist panel is
        // shown. A missing name becomes an empty title, and a missing format defaults to "hls".
        val url = intent.getStringExtra(EXTRA_STREAM_URL)
        if (url != null) {
            model.playSingleStream(
                url,
                intent.getStringExtra(EXTRA_STREAM_NAME) ?: "",
                intent.getStringExtra(EXTRA_STREAM_REFERER),
                intent.getStringExtra(EXTRA_STREAM_DRM),
                intent.getStringExtra(EXTRA_STREAM_FORMAT) ?: "hls",
                player
            )
        }
        setContent {
            MudraTvTheme {
                Column(Modifier.fillMaxSize().background(Color.Black)) {
                    PlayerBox()
                    if (url == null) PlaylistPanel()
                    else Text(intent.getStringExtra(EXTRA_STREAM_NAME) ?: "", color = Color.White, modifier = Modifier.padding(16.dp))
                }
            }
        }
    }

    /**
     * A new player is built in every onCreate, so each activity instance releases its own player
     * here, including when it is recreated.
     */
    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    // ── Video and its controls ──

    @Composable
    private fun PlayerBox() {
        // The video keeps a 16:9 box, and the rest of the height goes to the playlist or the title
        // below.
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
            AndroidView(
                factory = { PlayerView(it).apply { player = this@PlayerActivity.player } },
                modifier = Modifier.fillMaxSize()
            )
            Row(Modifier.fillMaxWidth().align(Alignment.TopStart)) {
                IconButton(onClick = { finish() }, content = PlayerComposableSingletons.backIcon)
                Spacer(Modifier.weight(1f))
                // Picture-in-picture needs API 26 (O). On older versions this button does nothing.
                IconButton(
                    onClick = {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                    },
                    content = PlayerComposableSingletons.pipIcon
                )
            }
            Row(Modifier.align(Alignment.Center), horizontalArrangement = Arrangement.spacedBy(48.dp)) {
                IconButton(
                    onClick = { player.seekTo((player.currentPosition - 10_000).coerceAtLeast(0)) },
                    content = PlayerComposableSingletons.replay10Icon
                )
                IconButton(
                    onClick = { player.seekTo(player.currentPosition + 10_000) },
                    content = PlayerComposableSingletons.forward10Icon
                )
            }
            playerError?.let { message ->
                Column(Modifier.align(Alignment.BottomCenter).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(message, color = Color.White)
                    IconButton(
                        onClick = { playerError = null; player.prepare() },
                        content = PlayerComposableSingletons.retryIcon
                    )
                }
            }
        }
    }

    // ── M3U playlist ──

    @Composable
    private fun PlaylistPanel() {
        val state by model.playlistState.collectAsState()
        val groups by model.groups.collectAsState()
        val selectedGroup by model.selectedGroup.collectAsState()
        val channels by model.filteredChannels.collectAsState()
        val selectedId by model.selectedChannelId.collectAsState()
        // The typed URL lives only in this composition, and it is trimmed before it is passed to
        // setPlaylistUrl.
        var url by remember { mutableStateOf("") }

        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = url,
                onValueChange = { url = it },
                label = { Text("Playlist URL") },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(8.dp))
            Button(onClick = { model.setPlaylistUrl(url.trim()) }) { Text("Load") }
        }
        LazyRow(contentPadding = PaddingValues(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(groups) { group ->
                FilterChip(selected = group == selectedGroup, onClick = { model.setGroup(group) }, label = { Text(group) })
            }
        }
        when (val s = state) {
            is PlaylistState.Loading -> CircularProgressIndicator(Modifier.padding(16.dp), color = VividGreen)
            is PlaylistState.Error -> Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(s.message, color = Color(0xFFFF6B6B), modifier = Modifier.weight(1f))
                IconButton(onClick = { model.loadPlaylist() }, content = PlayerComposableSingletons.playlistRetryIcon)
            }
            is PlaylistState.Success -> LazyColumn {
                items(channels) { channel ->
                    val selected = channel.id.ifBlank { channel.name } == selectedId
                    Row(
                        Modifier.fillMaxWidth().clickable { model.selectChannel(channel, player) }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AsyncImage(model = channel.logo, contentDescription = null, modifier = Modifier.size(32.dp))
                        Spacer(Modifier.width(10.dp))
                        Text(channel.name, color = if (selected) VividGreen else Color.White)
                    }
                }
            }
        }
    }
}
