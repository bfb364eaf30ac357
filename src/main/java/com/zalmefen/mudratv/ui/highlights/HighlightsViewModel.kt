/*
 * Fetches highlights, competitions and ad banners in parallel when the view model is created and
 * exposes them as state flows for the highlights screen. The fetched highlight list and server
 * competitions are held in private flows. Combined flows derive from them competitions with sample
 * images, latest and featured lists, and highlights for the competition chosen through
 * selectCompetition. Only the highlight load moves the screen state between Loading, Success and
 * Error.
 */
package com.zalmefen.mudratv.ui.highlights

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.model.AdItem
import com.zalmefen.mudratv.data.model.CompetitionItem
import com.zalmefen.mudratv.data.model.CompetitionWithCount
import com.zalmefen.mudratv.data.model.HighlightItem
import com.zalmefen.mudratv.data.repository.AnalyticsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HighlightsViewModel : ViewModel() {

    private val _state = MutableStateFlow<HighlightState>(HighlightState.Loading)
    val state: StateFlow<HighlightState> = _state.asStateFlow()

    private val _all = MutableStateFlow<List<HighlightItem>>(emptyList())
    private val _serverComps = MutableStateFlow<List<CompetitionItem>>(emptyList())

    private val _selectedComp = MutableStateFlow<CompetitionItem?>(null)
    val selectedComp: StateFlow<CompetitionItem?> = _selectedComp.asStateFlow()

    val competitions: StateFlow<List<CompetitionWithCount>> =
        combine(_serverComps, _all) { comps, items ->
            val grouped = items.groupBy { it.competition?.id }
            comps.map { c ->
                val sample = grouped[c.id]?.firstOrNull()
                CompetitionWithCount(
                    competition = c,
                    count      = c.count,
                    sampleImageUrl = sample?.team1Image ?: sample?.imageUrl
                )
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val latestHighlights: StateFlow<List<HighlightItem>> =
        LatestHighlightsFlow(_all)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val featuredHighlights: StateFlow<List<HighlightItem>> =
        FeaturedHighlightsFlow(_all)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Stays empty until a competition is selected, then lists its highlights newest first by
     * playedAt.
     */
    val competitionHighlights: StateFlow<List<HighlightItem>> =
        combine(_all, _selectedComp) { items, sel ->
            if (sel == null) emptyList()
            else items.filter { it.competition?.id == sel.id }
                .sortedByDescending { it.playedAt }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Internal and mutable so code elsewhere in the module can post ads into it.
     */
    internal val _adBanner = MutableStateFlow<List<AdItem>>(emptyList())
    val adBanner: StateFlow<List<AdItem>> = _adBanner.asStateFlow()

    init {
        AnalyticsRepository.trackPage("highlights")
        // Init runs after the property initializers above it, so every derived flow exists before
        // the first load writes to the sources.
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Each reload shows Loading again, even when earlier data is still held.
            _state.value = HighlightState.Loading
            // Run highlights, competitions, and ads in parallel
            val hJob = async(block = LoadHighlightsJob(this@HighlightsViewModel))
            val cJob = async(block = LoadCompetitionsJob(this@HighlightsViewModel))
            val aJob = async(block = LoadAdBannerJob(this@HighlightsViewModel))
            hJob.await(); cJob.await(); aJob.await()
        }
    }

    internal suspend fun loadHighlights() {
        try {
            // One large page is fetched, and every list is filtered and sorted locally from it.
            val r = ApiClient.api.getHighlights(perPage = 1000)
            if (r.isSuccessful) {
                // A successful response with a null body becomes Success with an empty list.
                val items = r.body()?.data ?: emptyList()
                _all.value = items
                _state.value = HighlightState.Success(items)
            } else {
                _state.value = HighlightState.Error("HTTP ${r.code()}")
            }
        } catch (e: Exception) {
            _state.value = HighlightState.Error(e.message ?: "Network error")
        }
    }

    internal suspend fun loadCompetitions() {
        try {
            val r = ApiClient.api.getCompetitions()
            // A failed response or an exception leaves the previous competition list in place, and
            // the screen state is left unchanged.
            if (r.isSuccessful) _serverComps.value = r.body()?.data ?: emptyList()
        } catch (e: Exception) {
        }
    }

    /**
     * Setting an equal competition again emits nothing, since StateFlow drops equal values.
     */
    fun selectCompetition(comp: CompetitionItem) { _selectedComp.value = comp }
}
