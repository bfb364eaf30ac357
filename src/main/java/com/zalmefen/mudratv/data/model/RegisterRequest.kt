/*
 * Request body for account registration that carries the login credentials plus details of the
 * registering device; @SerializedName maps the Kotlin properties onto snake_case JSON keys.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only name, password, its confirmation and deviceId must be supplied; deviceOs falls back to
 * "Android" and the rest fall back to null.
 */
data class RegisterRequest(
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val password: String,
    @SerializedName("password_confirmation") val passwordConfirmation: String,
    @SerializedName("device_id")             val deviceId: String,
    @SerializedName("device_name")           val deviceName: String? = null,
    @SerializedName("device_model")          val deviceModel: String? = null,
    @SerializedName("device_os")             val deviceOs: String = "Android",
    @SerializedName("device_os_version")     val deviceOsVersion: String? = null,
    @SerializedName("app_version")           val appVersion: String? = null,
)
