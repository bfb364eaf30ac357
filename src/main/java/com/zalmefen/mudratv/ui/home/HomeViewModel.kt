/*
 * Holds the home screen's state: live matches, featured highlights and ad lists for each banner
 * slot. Each is a read-only StateFlow backed by a private MutableStateFlow. On creation it records
 * a page view and starts three separate loads in viewModelScope, which run at the same time and
 * may finish in any order. Each load method can be called again to refresh.
 */
package com.zalmefen.mudratv.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.model.AdItem
import com.zalmefen.mudratv.data.model.HighlightItem
import com.zalmefen.mudratv.data.model.LiveMatch
import com.zalmefen.mudratv.data.repository.AdsRepository
import com.zalmefen.mudratv.data.repository.AnalyticsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private val _fmpMatches = MutableStateFlow<List<LiveMatch>>(emptyList())
    val fmpMatches: StateFlow<List<LiveMatch>> = _fmpMatches.asStateFlow()

    /**
     * Starts true, so the UI shows loading before the first match fetch completes.
     */
    private val _fmpLoading = MutableStateFlow(true)
    val fmpLoading: StateFlow<Boolean> = _fmpLoading.asStateFlow()

    // Featured highlights for the home screen
    private val _featuredHighlights = MutableStateFlow<List<HighlightItem>>(emptyList())
    val featuredHighlights: StateFlow<List<HighlightItem>> = _featuredHighlights.asStateFlow()

    // Ads per banner position
    private val _homeSlider = MutableStateFlow<List<AdItem>>(emptyList())
    val homeSlider: StateFlow<List<AdItem>> = _homeSlider.asStateFlow()

    private val _banner1 = MutableStateFlow<List<AdItem>>(emptyList())
    val banner1: StateFlow<List<AdItem>> = _banner1.asStateFlow()

    private val _banner2 = MutableStateFlow<List<AdItem>>(emptyList())
    val banner2: StateFlow<List<AdItem>> = _banner2.asStateFlow()

    init {
        AnalyticsRepository.trackPage("home")
        loadFmpLive()
        loadFeaturedHighlights()
        loadAds()
    }

    fun loadFeaturedHighlights() {
        viewModelScope.launch {
            try {
                // On a failed response or an exception the previous list stays. A null body clears
                // it to empty.
                val resp = ApiClient.api.getHighlights(perPage = 10, featured = 1)
                if (resp.isSuccessful) {
                    _featuredHighlights.value = resp.body()?.data ?: emptyList()
                }
            } catch (_: Exception) {}
        }
    }

    fun loadAds() {
        viewModelScope.launch {
            val resp = AdsRepository.fetch()
            _homeSlider.value = resp.homeSlider
            _banner1.value    = resp.banner1
            _banner2.value    = resp.banner2
        }
    }

    fun loadFmpLive() {
        viewModelScope.launch {
            // Set again on every refresh, not just the first load.
            _fmpLoading.value = true
            try {
                val resp = ApiClient.api.getFmpLive(perPage = 20)
                if (resp.isSuccessful) {
                    val dtos = resp.body()?.data ?: emptyList()
                    // Live matches come first, because descending order on a Boolean puts true
                    // before false. Ties are ordered by ascending matchDatetime. For example, live
                    // 20:00, upcoming 18:00 and live 19:00 sort as live 19:00, live 20:00,
                    // upcoming 18:00.
                    _fmpMatches.value = dtos
                        .map { it.toLiveMatch() }
                        .sortedWith(
                            compareByDescending<LiveMatch> { it.isLive }
                                .thenBy { it.matchDatetime }
                        )
                }
            } catch (_: Exception) {
            } finally {
                // Runs on success, failure, exception or cancellation, so the loading flag never
                // stays stuck on true.
                _fmpLoading.value = false
            }
        }
    }
}
