/*
 * Generic reply holding a success flag and an optional message, both defaulted.
 */
package com.zalmefen.mudratv.data.model

data class SimpleResponse(
    val success: Boolean = false,
    val message: String? = null,
)
