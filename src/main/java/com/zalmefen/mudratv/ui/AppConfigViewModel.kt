/*
 * Loads the app configuration as soon as the view model is created and exposes the outcome as a
 * read-only flow of AppConfigState. Each fetch call first sets Loading, then replaces it with
 * Ready or NetworkError, so calling fetch again works as a retry.
 */
package com.zalmefen.mudratv.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratv.data.api.ApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppConfigViewModel : ViewModel() {

    private val _state = MutableStateFlow<AppConfigState>(AppConfigState.Loading)
    val state: StateFlow<AppConfigState> = _state.asStateFlow()

    init {
        fetch()
    }

    fun fetch() {
        viewModelScope.launch {
            // Setting Loading first means a retry after NetworkError shows progress again.
            _state.value = AppConfigState.Loading
            _state.value = try {
                val response = ApiClient.api.getAppConfig()
                if (response.isSuccessful) {
                    // A null body throws here and is caught below, so it also ends as
                    // NetworkError.
                    val config = response.body()!!
                    AppConfigState.Ready(
                        config = config,
                        // An update is needed only when forced and the server's version differs from this build's
                        needsUpdate = config.forceUpdate && config.appVersion != "6.0",
                    )
                } else {
                    AppConfigState.NetworkError
                }
            } catch (e: Exception) {
                AppConfigState.NetworkError
            }
        }
    }
}
