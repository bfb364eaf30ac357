/*
 * Wraps an operation's outcome as either a data payload or an error message.
 */
package com.zalmefen.mudratv.data.repository

/**
 * Lightweight Result type.
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val message: String) : ApiResult<Nothing>()
}
