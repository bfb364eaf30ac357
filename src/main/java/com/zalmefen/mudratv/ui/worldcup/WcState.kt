/*
 * Models the three World Cup data states: loading, an error with a message, or success holding
 * groups, matches and a string-keyed team map.
 */
package com.zalmefen.mudratv.ui.worldcup

import com.zalmefen.mudratv.data.model.WcGroup
import com.zalmefen.mudratv.data.model.WcMatch
import com.zalmefen.mudratv.data.model.WcTeam

sealed class WcState {
    object Loading : WcState()
    data class Error(val message: String) : WcState()
    data class Success(
        val groups: List<WcGroup>,
        val matches: List<WcMatch>,
        val teamMap: Map<String, WcTeam>,
    ) : WcState()
}
