/*
 * Drives the live matches screen by fetching two live match feeds and an ad banner at the same
 * time, each written into its own StateFlow. loadAll first sets both feed states to Loading. It
 * then starts the two feed fetches and the banner fetch as child coroutines of one launch in
 * viewModelScope and waits for all three. Each feed fetch turns its own response into Success or
 * Error, so a failure in one feed leaves the other feed's result intact.
 */
package com.zalmefen.mudratv.ui.livematches

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.model.AdItem
import com.zalmefen.mudratv.data.repository.AdsRepository
import com.zalmefen.mudratv.data.repository.AnalyticsRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LiveMatchesViewModel : ViewModel() {

    private val _fmpState  = MutableStateFlow<MatchListState>(MatchListState.Loading)
    val fmpState: StateFlow<MatchListState> = _fmpState.asStateFlow()

    private val _socoState = MutableStateFlow<MatchListState>(MatchListState.Loading)
    val socoState: StateFlow<MatchListState> = _socoState.asStateFlow()

    private val _adBanner = MutableStateFlow<List<AdItem>>(emptyList())
    val adBanner: StateFlow<List<AdItem>> = _adBanner.asStateFlow()

    /**
     * Page tracking happens only here, while loadAll is public and may run again later to refresh.
     */
    init { AnalyticsRepository.trackPage("matches"); loadAll() }

    fun loadAll() {
        viewModelScope.launch {
            // Both feeds go back to Loading on every reload, even if they already held data.
            _fmpState.value  = MatchListState.Loading
            _socoState.value = MatchListState.Loading
            // Fetch both feeds + ad banner in parallel
            val fmpJob  = async { fetchFmp() }
            val socoJob = async { fetchSoco() }
            val adJob   = async {
                _adBanner.value = AdsRepository.matchesBanner()
            }
            fmpJob.await(); socoJob.await(); adJob.await()
        }
    }

    private suspend fun fetchFmp() {
        _fmpState.value = try {
            val resp = ApiClient.api.getFmpLive()
            if (resp.isSuccessful)
                // A successful response with a null body or null data gives Success with an empty
                // list, not an Error.
                MatchListState.Success(resp.body()?.data?.map { it.toLiveMatch() } ?: emptyList())
            else
                MatchListState.Error("Live: HTTP ${resp.code()}")
        } catch (e: Exception) {
            // An exception without a message falls back to a generic text.
            MatchListState.Error(e.message ?: "Network error")
        }
    }

    private suspend fun fetchSoco() {
        _socoState.value = try {
            val resp = ApiClient.api.getSocoLive()
            if (resp.isSuccessful)
                MatchListState.Success(resp.body()?.data?.map { it.toLiveMatch() } ?: emptyList())
            else
                MatchListState.Error("SocoLive: HTTP ${resp.code()}")
        } catch (e: Exception) {
            MatchListState.Error(e.message ?: "Network error")
        }
    }
}
