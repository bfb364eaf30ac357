/*
 * Describes remote app settings mapped from JSON keys by Gson: the version, force-update flag and
 * download link for the mobile and TV apps, plus background and header images.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

/**
 * Code that builds this directly must pass appVersion, forceUpdate, appUrl and headerImage; every
 * other field has a default.
 */
data class AppConfig(
    @SerializedName("mobile_app_version") val appVersion: String,
    @SerializedName("mobile_force_update") val forceUpdate: Boolean,
    @SerializedName("mobile_app_url") val appUrl: String?,

    @SerializedName("mobile_login_bg") val mobileLoginBg: String? = null,

    @SerializedName("tv_app_version") val tvAppVersion: String? = null,
    @SerializedName("tv_force_update") val tvForceUpdate: Boolean = false,
    @SerializedName("tv_app_url") val tvAppUrl: String? = null,
    @SerializedName("tv_login_bg") val tvLoginBg: String? = null,
    @SerializedName("header_image") val headerImage: String?
)
