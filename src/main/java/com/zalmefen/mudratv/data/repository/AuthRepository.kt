/*
 * Connects the remote auth endpoints to locally stored session data. Each network method runs its
 * Retrofit call through safeCall, which turns a response or thrown exception into an ApiResult. On
 * success, login and register save the returned token and user into UserPreferences, and me
 * replaces the stored user. The authToken and userData flows read directly from those preferences.
 * Calls that take a token send it prefixed with "Bearer ".
 */
package com.zalmefen.mudratv.data.repository

import com.google.gson.Gson
import com.zalmefen.mudratv.data.TokenHolder
import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.api.ApiService
import com.zalmefen.mudratv.data.model.AuthResponse
import com.zalmefen.mudratv.data.model.ErrorResponse
import com.zalmefen.mudratv.data.model.LoginRequest
import com.zalmefen.mudratv.data.model.MeResponse
import com.zalmefen.mudratv.data.model.RegisterRequest
import com.zalmefen.mudratv.data.model.RemoveDeviceRequest
import com.zalmefen.mudratv.data.model.SimpleResponse
import com.zalmefen.mudratv.data.model.UserData
import com.zalmefen.mudratv.data.preferences.UserPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import retrofit2.Response

/**
 * Wraps [ApiService] + [UserPreferences]. All network calls return [ApiResult].
 * Token is persisted to [UserPreferences] on login/register.
 */
class AuthRepository(private val prefs: UserPreferences) {

    private val api  = ApiClient.api
    private val gson = Gson()

    // ── Token / user flows ────────────────────────────────────────────────

    val authToken: Flow<String?> = prefs.authToken

    val userData: Flow<UserData?> = prefs.userData

    // ── Network calls ─────────────────────────────────────────────────────

    suspend fun login(request: LoginRequest): ApiResult<AuthResponse> =
        safeCall { api.login(request) }.also { result ->
            if (result is ApiResult.Success) {
                // The token and user are saved only when the outer body holds a non-null data
                // object, so a Success whose data is null leaves stored credentials unchanged.
                result.data.data?.let { prefs.save(it.token, it.user) }
            }
        }

    suspend fun register(request: RegisterRequest): ApiResult<AuthResponse> =
        safeCall { api.register(request) }.also { result ->
            if (result is ApiResult.Success) {
                result.data.data?.let { prefs.save(it.token, it.user) }
            }
        }

    suspend fun logout(token: String): ApiResult<SimpleResponse> {
        // The result is captured before clearing, so local credentials are wiped even when the
        // server call fails or throws.
        val result = safeCall { api.logout("Bearer $token") }
        prefs.clear()
        return result
    }

    suspend fun me(token: String): ApiResult<MeResponse> =
        safeCall { api.me("Bearer $token") }.also { result ->
            if (result is ApiResult.Success) {
                // Only the stored user is replaced here; the persisted token stays as it was.
                result.data.data?.let { prefs.updateUser(it) }
            }
        }

    suspend fun removeDevice(token: String, deviceId: String): ApiResult<SimpleResponse> =
        safeCall { api.removeDevice("Bearer $token", RemoveDeviceRequest(deviceId)) }

    // ── Persisted token accessor (also pushes it into TokenHolder) ──

    suspend fun getPersistedToken(): String? {
        val stored = prefs.authToken.first()
        // Reads one value from the flow and stops, so TokenHolder is updated only when this method
        // is called, not on later preference changes.
        TokenHolder.token = stored   // keep TokenHolder in sync with the stored token
        return stored
    }

    suspend fun clearLocal() {
        prefs.clear()
    }

    // ── Generic safe caller ───────────────────────────────────────────────

    private suspend fun <T> safeCall(block: suspend () -> Response<T>): ApiResult<T> {
        return try {
            val response = block()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) ApiResult.Success(body)
                else ApiResult.Error("Empty response body")
            } else {
                val errorText = response.errorBody()?.string()
                // Parsing is wrapped so malformed or empty error JSON cannot throw. If parsing
                // fails or firstError returns null, a 401 reply becomes "Error 401".
                val errorMsg = runCatching {
                    gson.fromJson(errorText, ErrorResponse::class.java).firstError()
                }.getOrNull() ?: "Error ${response.code()}"
                ApiResult.Error(errorMsg)
            }
        } catch (e: Exception) {
            // Any exception, including a network failure, becomes an Error result. "Network error"
            // is used when the exception has no message.
            ApiResult.Error(e.message ?: "Network error")
        }
    }
}
