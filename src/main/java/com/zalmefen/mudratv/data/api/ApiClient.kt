/*
 * Builds one shared ApiService on an OkHttp client that adds the TokenHolder Bearer token and then
 * logs headers. The token is read on each request, so changing TokenHolder.token affects the next
 * call without rebuilding anything.
 */
package com.zalmefen.mudratv.data.api

import com.zalmefen.mudratv.data.TokenHolder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Singleton Retrofit client. Uses an OkHttp interceptor to automatically attach
 * the Bearer token to every request without an Authorization header when one
 * exists in TokenHolder.token.
 */
object ApiClient {
    /**
     * Evaluated once, on first use of ApiClient, so the property must be set before then; Retrofit
     * rejects a base URL that does not end in a slash.
     */
    val BASE_URL: String = System.getProperty("mudratv.api.url") ?: "https://backend.example/api/"

    /**
     * Runs after the token interceptor, so logged requests show the added header, redacted.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.HEADERS
        redactHeader("Authorization")
    }

    private val httpClient = OkHttpClient.Builder()
        .addInterceptor(Interceptor { chain ->
            val original = chain.request()
            // A header passed explicitly, as by me or logout, wins over the stored token.
            val requestBuilder = if (original.header("Authorization") == null) {
                val tok = TokenHolder.token
                if (tok != null) {
                    original.newBuilder().header("Authorization", "Bearer $tok")
                } else {
                    original.newBuilder()
                }
            } else {
                original.newBuilder()
            }
            chain.proceed(requestBuilder.build())
        })
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    val api: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
