package com.zalmefen.mudratv.data

/**
 * Process-global auth token container so the Retrofit interceptor can inject
 * `Authorization: Bearer <token>` into requests. ApiClient reads it.
 */
object TokenHolder {
    /**
     * Volatile so a token set on one thread is seen by the interceptor on OkHttp threads.
     */
    @Volatile var token: String? = null
}
