/*
 * Stores an auth token and user profile in a Preferences DataStore, with the profile kept as a
 * Gson JSON string, and exposes both as flows that emit again whenever the stored data changes.
 * save and clear also set the in-memory TokenHolder before the write, so it changes before the
 * DataStore edit finishes.
 */
package com.zalmefen.mudratv.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.zalmefen.mudratv.data.TokenHolder
import com.zalmefen.mudratv.data.model.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_prefs")

class UserPreferences(private val context: Context) {

    companion object {
        private val TOKEN_KEY = stringPreferencesKey("auth_token")
        private val USER_KEY  = stringPreferencesKey("user_data")
        private val gson = Gson()
    }

    val authToken: Flow<String?> = context.dataStore.data.map { it[TOKEN_KEY] }

    // Malformed stored JSON gives null instead of an exception.
    val userData: Flow<UserData?> = context.dataStore.data.map { prefs ->
        prefs[USER_KEY]?.let { runCatching { gson.fromJson(it, UserData::class.java) }.getOrNull() }
    }

    suspend fun save(token: String, user: UserData) {
        TokenHolder.token = token
        // Both keys are written in one edit, so readers see both values or neither.
        context.dataStore.edit {
            it[TOKEN_KEY] = token
            it[USER_KEY] = gson.toJson(user)
        }
    }

    // Leaves the token and TokenHolder unchanged.
    suspend fun updateUser(user: UserData) {
        context.dataStore.edit { it[USER_KEY] = gson.toJson(user) }
    }

    suspend fun clear() {
        TokenHolder.token = null
        // Removes every key in this DataStore, not only the two defined here.
        context.dataStore.edit { it.clear() }
    }
}
