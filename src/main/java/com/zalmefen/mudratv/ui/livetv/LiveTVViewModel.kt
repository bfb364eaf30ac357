/*
 * Holds the Live TV screen's state: two channel lists loaded from the API, the chosen group and
 * search text, an ad banner, and the result of a single stream lookup. The lists feed three
 * combined flows (count, groups, visible items) through closure objects, so the UI only reads
 * flows and calls the setters. Loading starts in init and runs the channel and ad loads in
 * parallel. The isLoading flag clears only after every load has finished.
 */
package com.zalmefen.mudratv.ui.livetv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.model.AdItem
import com.zalmefen.mudratv.data.model.SportikaChannelItem
import com.zalmefen.mudratv.data.model.SportikaStreamResponse
import com.zalmefen.mudratv.data.model.StreamItem
import com.zalmefen.mudratv.data.repository.AdsRepository
import com.zalmefen.mudratv.data.repository.AnalyticsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LiveTVViewModel : ViewModel() {

    /**
     * Replaced as a whole on each successful load and never appended to, so a failed reload keeps
     * the previous list.
     */
    private val _myStreams = MutableStateFlow<List<StreamItem>>(emptyList())
    private val _sportikaChannels = MutableStateFlow<List<SportikaChannelItem>>(emptyList())
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _selectedGroup = MutableStateFlow("Sports")
    val selectedGroup: StateFlow<String> = _selectedGroup.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * WhileSubscribed runs the combine only while the UI collects it. Until then readers see the
     * initial 0.
     */
    val totalCount: StateFlow<Int> = combine(_myStreams, _sportikaChannels, LiveTVViewModelTotalCountClosure())
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    val groups: StateFlow<List<String>> = combine(_myStreams, _sportikaChannels, LiveTVViewModelGroupsClosure())
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Recomputed whenever either list, the group or the query changes, so calling setGroup or
     * setSearch is enough to refilter.
     */
    val items: StateFlow<List<LiveTvItem>> = combine(
        _myStreams, _sportikaChannels, _selectedGroup, _searchQuery, LiveTVViewModelItemsClosure()
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    private val _streamResult = MutableStateFlow<SportikaStreamResponse?>(null)
    val streamResult: StateFlow<SportikaStreamResponse?> = _streamResult.asStateFlow()
    private val _streamLoading = MutableStateFlow(false)
    val streamLoading: StateFlow<Boolean> = _streamLoading.asStateFlow()

    /**
     * Internal, so other code in the module can write the banner list directly.
     */
    internal val _adBanner = MutableStateFlow<List<AdItem>>(emptyList())
    val adBanner: StateFlow<List<AdItem>> = _adBanner.asStateFlow()

    init {
        AnalyticsRepository.trackPage("live_tv")
        viewModelScope.launch {
            // The three loads start together. Awaiting all of them before clearing isLoading means
            // the spinner covers the slowest one.
            val myJob = async(block = LoadMyChannelsJob(this@LiveTVViewModel))
            val spJob = async(block = LoadSportikaJob(this@LiveTVViewModel))
            val adJob = async { _adBanner.value = AdsRepository.liveTvBanner() }
            myJob.await(); spJob.await(); adJob.await()
            _isLoading.value = false
        }
    }

    /**
     * Refreshes only the two channel lists. The ad banner from init is kept.
     */
    fun reload() {
        viewModelScope.launch {
            _isLoading.value = true
            val myJob = async(block = ReloadMyChannelsJob(this@LiveTVViewModel))
            val spJob = async(block = ReloadSportikaJob(this@LiveTVViewModel))
            myJob.await(); spJob.await()
            _isLoading.value = false
        }
    }

    internal suspend fun loadMyChannels() {
        try {
            val response = ApiClient.api.getStreams()
            // A non-success response leaves the old value. A missing body counts as an empty list.
            if (response.isSuccessful) {
                _myStreams.value = response.body()?.data ?: emptyList()
            }
        } catch (_: Exception) { }
    }

    internal suspend fun loadSportika() {
        try {
            val response = ApiClient.api.getSportikaChannels()
            if (response.isSuccessful) {
                _sportikaChannels.value = response.body()?.data ?: emptyList()
            }
        } catch (_: Exception) { }
    }

    fun setGroup(group: String) { _selectedGroup.value = group }
    fun setSearch(query: String) { _searchQuery.value = query }

    fun fetchSportikaStream(slug: String) {
        viewModelScope.launch {
            try {
                // Clearing the old result first means observers never pair a new slug with a
                // previous stream.
                _streamLoading.value = true; _streamResult.value = null
                val response = ApiClient.api.getSportikaStream(slug)
                if (response.isSuccessful) _streamResult.value = response.body()
            } catch (_: Exception) { }
            finally { _streamLoading.value = false }
        }
    }

    fun clearStreamResult() { _streamResult.value = null }
}
