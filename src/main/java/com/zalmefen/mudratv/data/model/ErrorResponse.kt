/*
 * Error body with a message and optional per-field error lists.
 */
package com.zalmefen.mudratv.data.model

data class ErrorResponse(
    val message: String?,
    val errors: Map<String, List<String>>? = null,
) {
    /**
     * An empty first list falls through to message, then to fixed text.
     */
    fun firstError(): String =
        errors?.values?.firstOrNull()?.firstOrNull() ?: message ?: "Unknown error"
}
