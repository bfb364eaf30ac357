/*
 * The states a match feed can be in: loading, a loaded match list, or an error message.
 */
package com.zalmefen.mudratv.ui.livematches

import com.zalmefen.mudratv.data.model.LiveMatch

sealed class MatchListState {
    object Loading : MatchListState()
    data class Success(val matches: List<LiveMatch>) : MatchListState()
    data class Error(val message: String) : MatchListState()
}
