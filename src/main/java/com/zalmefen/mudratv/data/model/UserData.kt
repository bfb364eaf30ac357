/*
 * Account record read by Gson, with snake_case keys mapped by annotation; fields from balance
 * onward have default values.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class UserData(
    val id: Int,
    val name: String,
    val email: String?,
    val phone: String?,
    val role: String,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("expires_at") val expiresAt: String?,
    val balance: Double = 0.0,
    @SerializedName("device_limit") val deviceLimit: Int? = null,
    val plan: PlanData? = null,
    val devices: List<DeviceData>? = null
) {
    /**
     * Exact, case-sensitive comparison, so any other role string yields false.
     */
    val isReseller: Boolean get() = role == "reseller"
}
