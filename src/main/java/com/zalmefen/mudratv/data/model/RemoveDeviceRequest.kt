/*
 * JSON body that names one device by its id under the key device_id.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class RemoveDeviceRequest(
    @SerializedName("device_id") val deviceId: String,
)
