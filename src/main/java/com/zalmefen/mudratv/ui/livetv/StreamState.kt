/*
 * A stream list load is either in progress, loaded with items, or failed.
 */
package com.zalmefen.mudratv.ui.livetv

import com.zalmefen.mudratv.data.model.StreamItem

sealed class StreamState {
    object   Loading : StreamState()
    data class Success(val streams: List<StreamItem>) : StreamState()
    data class Error(val message: String) : StreamState()
}
