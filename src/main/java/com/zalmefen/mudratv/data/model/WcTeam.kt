/*
 * Describes one team; Gson maps the flag_icon and fifa_code JSON keys to camelCase properties.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class WcTeam(
    val name: String,
    @SerializedName("flag_icon") val flagIcon: String,
    @SerializedName("fifa_code") val fifaCode: String,
    val group: String,
    val confed: String?
)
