/*
 * Represents one load outcome: loading, a list of highlight items, or an error message.
 */
package com.zalmefen.mudratv.ui.highlights

import com.zalmefen.mudratv.data.model.HighlightItem

sealed class HighlightState {
    object Loading : HighlightState()
    data class Success(val highlights: List<HighlightItem>) : HighlightState()
    data class Error(val message: String) : HighlightState()
}
