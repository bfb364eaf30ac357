package com.zalmefen.mudratv.ui.player

import android.content.Context

/** The player's small persisted settings: the playlist URL and the last chosen channel. */
class PlayerPrefs(context: Context) {

    private val prefs = context.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)

    var lastChannelId: String
        get() = prefs.getString("last_channel_id", "") ?: ""
        set(value) = prefs.edit().putString("last_channel_id", value).apply()

    var playlistUrl: String
        get() = prefs.getString("playlist_url", "") ?: ""
        set(value) = prefs.edit().putString("playlist_url", value).apply()
}
