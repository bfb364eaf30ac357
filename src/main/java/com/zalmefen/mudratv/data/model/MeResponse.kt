/*
 * Result wrapper: success defaults to false, data and message to null.
 */
package com.zalmefen.mudratv.data.model

data class MeResponse(
    val success: Boolean = false,
    val data: UserData? = null,
    val message: String? = null
)
