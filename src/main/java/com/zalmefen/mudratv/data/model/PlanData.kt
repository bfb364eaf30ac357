/*
 * Plan with price, months and device limit, its device_limit key mapped by Gson.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class PlanData(
    val id: Int,
    val name: String,
    val price: Double,
    @SerializedName("device_limit") val deviceLimit: Int,
    val months: Int
)
