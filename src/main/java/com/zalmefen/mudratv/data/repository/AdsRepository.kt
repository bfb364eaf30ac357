/*
 * Loads ad placements from the API once and serves every placement list from that cached response;
 * a mutex makes concurrent callers share one request.
 */
package com.zalmefen.mudratv.data.repository

import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.model.AdItem
import com.zalmefen.mudratv.data.model.AdsResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AdsRepository {
    private var cache: AdsResponse? = null
    private val mutex = Mutex()

    suspend fun fetch(): AdsResponse = mutex.withLock {
        cache?.let { return it }
        val fresh = runCatching {
            val r = ApiClient.api.getAds()
            if (r.isSuccessful) r.body() else null
        }.getOrNull()
        // A failed or unsuccessful call stores null, so the next fetch retries, while callers get
        // an empty AdsResponse.
        cache = fresh
        fresh ?: AdsResponse()
    }

    /**
     * Clearing the cache makes the next fetch reload.
     */
    fun invalidate() { cache = null }

    suspend fun homeSlider(): List<AdItem> = fetch().homeSlider
    suspend fun banner1(): List<AdItem> = fetch().banner1
    suspend fun banner2(): List<AdItem> = fetch().banner2
    suspend fun liveTvBanner(): List<AdItem> = fetch().liveTvBanner
    suspend fun matchesBanner(): List<AdItem> = fetch().matchesBanner
    suspend fun highlightsBanner(): List<AdItem> = fetch().highlightsBanner
}
