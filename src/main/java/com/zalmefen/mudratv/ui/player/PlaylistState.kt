/*
 * Describes a playlist fetch as loading, succeeded with its channels, or failed with a message.
 */
package com.zalmefen.mudratv.ui.player

import com.zalmefen.mudratv.data.model.Channel

sealed class PlaylistState {
    object Loading : PlaylistState()
    data class Success(val channels: List<Channel>) : PlaylistState()
    data class Error(val message: String) : PlaylistState()
}
