package com.zalmefen.mudratv.data.model

// Inner data object
data class AuthData(
    val user: UserData,
    val token: String
)
