/*
 * Sends page visits to the API from a coroutine scope on the IO dispatcher, so trackPage returns
 * at once without waiting for the request.
 */
package com.zalmefen.mudratv.data.repository

import com.zalmefen.mudratv.data.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fire-and-forget analytics.
 * Errors are swallowed.
 */
object AnalyticsRepository {

    private val scope = CoroutineScope(Dispatchers.IO)

    fun trackPage(page: String) {
        scope.launch {
            runCatching { ApiClient.api.trackPageVisit(page, "mobile") }
        }
    }
}
