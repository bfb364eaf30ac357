/*
 * Fetches World Cup matches and teams together, sorts teams into groups and publishes the outcome
 * through one state flow that moves from Loading to Success or Error. Group and phase filters are
 * separate flows that this class only stores, for observers to combine with the loaded data.
 */
package com.zalmefen.mudratv.ui.worldcup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.model.MatchPhase
import com.zalmefen.mudratv.data.model.WcGroup
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WorldCupViewModel : ViewModel() {

    private val _state = MutableStateFlow<WcState>(WcState.Loading)
    val state: StateFlow<WcState> = _state.asStateFlow()

    private val _phaseFilter = MutableStateFlow<MatchPhase?>(null)
    val phaseFilter: StateFlow<MatchPhase?> = _phaseFilter.asStateFlow()

    private val _groupFilter = MutableStateFlow<String?>(null)
    val groupFilter: StateFlow<String?> = _groupFilter.asStateFlow()

    init { load() }

    /**
     * Each call resets the state to Loading and starts a new request pair, so calling it again
     * retries after an Error.
     */
    fun load() {
        viewModelScope.launch {
            _state.value = WcState.Loading
            try {
                // A scope of their own, so that a failed request ends here in the catch
                val (matchesResp, teamsResp) = coroutineScope {
                    // Both requests run at once, and the result waits for both.
                    val matchesDeferred = async { ApiClient.api.getWorldCupMatches() }
                    val teamsDeferred   = async { ApiClient.api.getWorldCupTeams() }
                    matchesDeferred.await() to teamsDeferred.await()
                }

                if (!matchesResp.isSuccessful || !teamsResp.isSuccessful) {
                    // Reports the matches code when that request failed, otherwise the teams code;
                    // for example, matches 500 with teams 200 gives "HTTP 500".
                    _state.value = WcState.Error("HTTP ${if (matchesResp.isSuccessful) teamsResp.code() else matchesResp.code()}")
                    return@launch
                }

                // A successful response with no body counts as an empty list, so Success can hold
                // no groups.
                val matches = matchesResp.body()?.data ?: emptyList()
                val teams   = teamsResp.body()?.data ?: emptyList()
                // If two teams share a name, the later one in the list is kept.
                val teamsByName = teams.associateBy { it.name }

                // Groups keep the teams' list order inside and are sorted by group key.
                val groups = teams.groupBy { it.group }
                                   .entries
                                   .sortedBy { it.key }
                                   .map { (g, ts) -> WcGroup(g, ts) }

                _state.value = WcState.Success(groups, matches, teamsByName)

            } catch (e: Exception) {
                _state.value = WcState.Error(e.message ?: "Failed to load World Cup data")
            }
        }
    }

    fun setGroupFilter(group: String?) { _groupFilter.value = group }
    fun setPhaseFilter(phase: MatchPhase?) { _phaseFilter.value = phase }
}
