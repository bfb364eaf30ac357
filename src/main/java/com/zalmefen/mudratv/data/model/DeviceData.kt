/*
 * Holds one device record deserialized by Gson, mapping snake_case JSON keys onto properties.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class DeviceData(
    @SerializedName("device_id")       val deviceId: String,
    @SerializedName("device_name")     val deviceName: String?,
    @SerializedName("device_model")    val deviceModel: String?,
    @SerializedName("device_os")       val deviceOs: String?,
    @SerializedName("device_os_version") val deviceOsVersion: String?,
    @SerializedName("last_active_at")  val lastActiveAt: String?,
)
