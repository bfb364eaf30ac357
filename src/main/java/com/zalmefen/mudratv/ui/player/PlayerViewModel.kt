/*
 * Fetches an M3U playlist over HTTP, parses it into channels and publishes load status, group
 * names, the group-filtered channel list and the selected channel id as state flows. Loading
 * starts at construction and runs again whenever the playlist URL is changed. The channel list
 * feeds both the group list and the filtered list, and the filtered list also follows the selected
 * group. Playing a channel or a single stream builds a Media3 MediaItem, with a mime type and
 * optional ClearKey DRM, then sets it on the caller's player, prepares it and starts playback.
 */
package com.zalmefen.mudratv.ui.player

import android.app.Application
import android.net.Uri
import androidx.annotation.OptIn
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import com.zalmefen.mudratv.data.model.Channel
import com.zalmefen.mudratv.data.model.DrmConfig
import com.zalmefen.mudratv.data.parser.M3uParser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import okhttp3.OkHttpClient
import okhttp3.Request

@OptIn(UnstableApi::class)
class PlayerViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = PlayerPrefs(application)

    private val httpClient = OkHttpClient()

    /** The player's HTTP requests go through this, with the referer of the stream being played. */
    val httpDataSourceFactory = DefaultHttpDataSource.Factory()

    private val _playlistState = MutableStateFlow<PlaylistState>(PlaylistState.Loading)
    val playlistState: StateFlow<PlaylistState> = _playlistState.asStateFlow()

    /**
     * Seeded from the stored last channel id, so a selection exists before any playlist has
     * loaded.
     */
    private val _selectedChannelId = MutableStateFlow<String>(prefs.lastChannelId)
    val selectedChannelId: StateFlow<String> = _selectedChannelId.asStateFlow()

    private val _selectedGroup = MutableStateFlow<String>("All")
    val selectedGroup: StateFlow<String> = _selectedGroup.asStateFlow()

    private val _allChannels = MutableStateFlow<List<Channel>>(emptyList())

    /**
     * Non-null groups, de-duplicated and sorted, follow a leading "All"; e.g. groups News, Sports,
     * News, null give All, News, Sports.
     */
    val groups: StateFlow<List<String>> = combine(
        _allChannels,
        MutableStateFlow(Unit)
    ) { channels, _ ->
        listOf("All") + channels
            .mapNotNull { it.group }
            .distinct()
            .sorted()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = listOf("All")
    )

    /**
     * "All" keeps every channel; any other name keeps only channels whose group matches it
     * exactly, case included.
     */
    val filteredChannels: StateFlow<List<Channel>> = combine(
        _allChannels,
        _selectedGroup
    ) { channels, group ->
        if (group == "All") {
            channels
        } else {
            channels.filter { it.group == group }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptyList()
    )

    init {
        loadPlaylist()
    }

    /**
     * The default is read at each call, so a call with no argument uses the currently stored
     * playlist URL.
     */
    fun loadPlaylist(url: String = prefs.playlistUrl) {
        viewModelScope.launch {
            _playlistState.value = PlaylistState.Loading
            try {
                // The request runs on the IO dispatcher; a non-2xx status is thrown as IOException
                // and ends in the Error state.
                val content = withContext(Dispatchers.IO) {
                    val request = Request.Builder().url(url).build()
                    httpClient.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        // A missing body becomes empty content instead of an error.
                        response.body?.string() ?: ""
                    }
                }
                val channels = M3uParser.parse(content)
                _allChannels.value = channels
                _playlistState.value = PlaylistState.Success(channels)
            } catch (e: Exception) {
                // Any exception, parse failures included, lands here, and the earlier channel list
                // is kept; a null message falls back to fixed text.
                _playlistState.value = PlaylistState.Error(e.message ?: "Failed to load playlist")
            }
        }
    }

    fun selectChannel(channel: Channel, player: Player) {
        // A blank id falls back to the channel name as the selection key, which is also persisted.
        _selectedChannelId.value = channel.id.ifBlank { channel.name }
        prefs.lastChannelId = _selectedChannelId.value
        val mediaItem = buildMediaItem(channel)
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()
    }

    fun playSingleStream(url: String, name: String, referer: String?, drmJson: String?, format: String = "hls", player: Player) {
        // Any non-null DRM string is treated as ClearKey JSON.
        val drmConfig = if (drmJson != null) {
            DrmConfig("clearkey", drmJson)
        } else null
        val channel = Channel(url, name, null, null, url, drmConfig)
        // Referer and format are passed explicitly here, whereas selectChannel passes neither, so
        // its builds clear any referer and use the channel's own type.
        val mediaItem = buildMediaItem(channel, referer, format)
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()
    }

    fun setGroup(group: String) {
        _selectedGroup.value = group
    }

    fun setPlaylistUrl(url: String) {
        prefs.playlistUrl = url
        loadPlaylist(url)
    }

    private fun buildMediaItem(channel: Channel, referer: String? = null, format: String? = null): MediaItem {
        val builder = MediaItem.Builder()
            .setUri(channel.streamUrl)
        // Default headers are replaced on every build, so a build without a referer removes the
        // previous one.
        httpDataSourceFactory.setDefaultRequestProperties(referer?.let { mapOf("Referer" to it) } ?: emptyMap())

        // An explicit format wins; otherwise fall back to the channel's own type.
        val isDash = format == "dash" || (format == null && channel.isDash)
        // Format "dash" sets DASH and "hls" sets HLS; another string such as "mp4" sets no mime
        // type. With a null format, the channel's own flags decide, and DASH wins if both are
        // true.
        val isHls = format == "hls" || (format == null && channel.isHls)

        when {
            isDash -> builder.setMimeType(MimeTypes.APPLICATION_MPD)
            isHls -> builder.setMimeType(MimeTypes.APPLICATION_M3U8)
        }

        // Only a ClearKey license type is configured; other types leave the item without DRM.
        channel.drmConfig?.let { drm ->
            if (drm.licenseType.equals("clearkey", ignoreCase = true)) {
                // Pass the ClearKey JSON inline as a data URI.
                val dataUri = buildClearKeyUri(drm.licenseKey)
                builder.setDrmConfiguration(
                    MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID)
                        .setLicenseUri(dataUri)
                        .setMultiSession(false)
                        .forceSessionsForAudioAndVideoTracks(true)
                        .build()
                )
            }
        }

        return builder.build()
    }

    private fun buildClearKeyUri(licenseKeyJson: String): String {
        // The JSON is URL-encoded into a data URI, so the license is carried in the URI itself
        // instead of a server address.
        return "data:application/json," + Uri.encode(licenseKeyJson)
    }
}
