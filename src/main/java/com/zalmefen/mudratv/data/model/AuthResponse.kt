package com.zalmefen.mudratv.data.model

// Master Response Object
data class AuthResponse(
    val success: Boolean = false,
    val data: AuthData? = null,
    val message: String? = null
)
