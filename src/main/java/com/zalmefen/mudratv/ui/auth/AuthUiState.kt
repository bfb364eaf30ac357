/*
 * Lists the states of an authentication request, with failures carrying a message.
 */
package com.zalmefen.mudratv.ui.auth

sealed class AuthUiState {
    object Idle    : AuthUiState()
    object Loading : AuthUiState()
    object Success : AuthUiState()
    data class Failure(val message: String) : AuthUiState()
}
