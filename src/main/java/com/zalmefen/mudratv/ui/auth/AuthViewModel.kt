/*
 * A view model that runs sign-in, sign-up, sign-out and device removal through an AuthRepository,
 * and exposes each action's progress as a state flow for the UI to observe. login and register set
 * their flow to Loading, call the repository inside viewModelScope, and then map Success or Error
 * to the matching AuthUiState. Callers return a flow to Idle with the reset methods. User data,
 * token and plan status are repository flows turned into state flows that start as null and stop
 * collecting five seconds after the last subscriber leaves. Login and register requests carry this
 * device's ID and build details.
 */
package com.zalmefen.mudratv.ui.auth

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalmefen.mudratv.data.model.LoginRequest
import com.zalmefen.mudratv.data.model.RegisterRequest
import com.zalmefen.mudratv.data.model.UserData
import com.zalmefen.mudratv.data.preferences.UserPreferences
import com.zalmefen.mudratv.data.repository.ApiResult
import com.zalmefen.mudratv.data.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AuthViewModel(
    private val repo: AuthRepository,
    private val context: Context
) : ViewModel() {

    private val _loginState    = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val loginState: StateFlow<AuthUiState> = _loginState.asStateFlow()

    private val _registerState = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val registerState: StateFlow<AuthUiState> = _registerState.asStateFlow()

    val userData: StateFlow<UserData?> = repo.userData
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val authToken: StateFlow<String?> = repo.authToken
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Starts as null until the first value arrives, so the UI can tell "not known yet" apart from
     * false.
     */
    val hasPlan: StateFlow<Boolean?> = AuthViewModelSpecialFlow(repo.userData, this)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun login(emailOrPhone: String, isEmail: Boolean, password: String) {
        viewModelScope.launch {
            _loginState.value = AuthUiState.Loading
            // Exactly one of email or phone is filled. For example, isEmail=false with "0123"
            // sends phone="0123" and email=null.
            val res = repo.login(
                LoginRequest(
                    email            = if (isEmail) emailOrPhone else null,
                    phone            = if (!isEmail) emailOrPhone else null,
                    password         = password,
                    deviceId         = getDeviceId(),
                    deviceName       = android.os.Build.MODEL,
                    deviceModel      = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}",
                    deviceOs         = "Android",
                    deviceOsVersion  = android.os.Build.VERSION.RELEASE,
                    appVersion       = "1.0"
                )
            )
            // The when covers ApiResult.Success and ApiResult.Error, and only an Error carries a
            // message into Failure.
            _loginState.value = when (res) {
                is ApiResult.Success -> AuthUiState.Success
                is ApiResult.Error   -> AuthUiState.Failure(res.message)
            }
        }
    }

    fun register(name: String, emailOrPhone: String, isEmail: Boolean, password: String) {
        viewModelScope.launch {
            _registerState.value = AuthUiState.Loading
            // The confirmation field is filled from the same password, so the two values always
            // match in the request.
            val res = repo.register(
                RegisterRequest(
                    name                 = name,
                    email                = if (isEmail) emailOrPhone else null,
                    phone                = if (!isEmail) emailOrPhone else null,
                    password             = password,
                    passwordConfirmation = password,
                    deviceId             = getDeviceId(),
                    deviceName           = android.os.Build.MODEL,
                    deviceModel          = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}",
                    deviceOs             = "Android",
                    deviceOsVersion      = android.os.Build.VERSION.RELEASE,
                    appVersion           = "1.0"
                )
            )
            _registerState.value = when (res) {
                is ApiResult.Success -> AuthUiState.Success
                is ApiResult.Error   -> AuthUiState.Failure(res.message)
            }
        }
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            // Reads only the current token snapshot. With a token, the logout goes through the
            // repository's token-based call; without one, only local data is cleared. onDone runs
            // after either path completes.
            val token = repo.authToken.first()
            if (token != null) repo.logout(token) else repo.clearLocal()
            onDone()
        }
    }

    /**
     * Remove a device from the user's account.
     * [onDone] receives whether the removal succeeded, a message, and whether
     * the current device was the one removed, so the caller can navigate to login if needed.
     */
    fun removeDevice(deviceId: String, onDone: (success: Boolean, message: String, needsLogin: Boolean) -> Unit) {
        viewModelScope.launch {
            // With no stored token, the call fails at once and no request is sent.
            val token = repo.authToken.first() ?: run {
                onDone(false, "Not authenticated", false)
                return@launch
            }
            when (val res = repo.removeDevice(token, deviceId)) {
                is ApiResult.Success -> {
                    val currentDeviceId = getDeviceId()
                    // Compares the removed ID with this device's ANDROID_ID. A match clears the
                    // local session and sets needsLogin, because this device is no longer on the
                    // account.
                    if (deviceId == currentDeviceId) {
                        repo.clearLocal()
                        onDone(true, "This device has been removed.", true)
                    } else {
                        // refreshMe launches its own coroutine and returns at once, so onDone can
                        // run before the refreshed data arrives.
                        refreshMe()
                        onDone(true, "Device removed.", false)
                    }
                }
                is ApiResult.Error -> onDone(false, res.message, false)
            }
        }
    }

    fun refreshMe() {
        viewModelScope.launch {
            // Does nothing when no token is stored. The result of me is not read here.
            val token = repo.authToken.first() ?: return@launch
            repo.me(token)
        }
    }

    suspend fun getPersistedToken(): String? = repo.getPersistedToken()

    /**
     * Returns the flow to Idle so a later observer does not see the previous Success or Failure
     * again.
     */
    fun resetLoginState()    { _loginState.value    = AuthUiState.Idle }
    fun resetRegisterState() { _registerState.value  = AuthUiState.Idle }

    /**
     * Falls back to "unknown" when the system returns null for ANDROID_ID.
     */
    private fun getDeviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: "unknown"

    /**
     * Builds the repository and view model from the application context, so neither holds an
     * Activity. The unchecked cast assumes the requested class is AuthViewModel.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val repo = AuthRepository(UserPreferences(context.applicationContext))
            return AuthViewModel(repo, context.applicationContext) as T
        }
    }
}
