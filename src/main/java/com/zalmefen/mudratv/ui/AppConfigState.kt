/*
 * Models the three stages of loading the app configuration, with Ready also carrying whether an
 * update is required.
 */
package com.zalmefen.mudratv.ui

import com.zalmefen.mudratv.data.model.AppConfig

sealed class AppConfigState {
    object Loading : AppConfigState()
    data class Ready(val config: AppConfig, val needsUpdate: Boolean) : AppConfigState()
    object NetworkError : AppConfigState()
}
