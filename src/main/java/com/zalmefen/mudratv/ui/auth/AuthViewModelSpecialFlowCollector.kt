/*
 * Maps each user record to an access flag and forwards it downstream in arrival order: null stays
 * null, resellers and admins pass, and others need active status and an expiry that has not
 * passed.
 */
package com.zalmefen.mudratv.ui.auth

import com.zalmefen.mudratv.data.model.UserData
import kotlinx.coroutines.flow.FlowCollector
import java.time.ZonedDateTime

class AuthViewModelSpecialFlowCollector(
    private val downstream: FlowCollector<Boolean?>,
    private val viewModel: AuthViewModel
) : FlowCollector<UserData?> {
    override suspend fun emit(value: UserData?) {
        val result = when {
            value == null -> null
            // Privileged users pass even when inactive or expired.
            value.isReseller || value.role == "admin" -> true
            else -> {
                val isActive = value.isActive
                // A missing or unparseable expiry date counts as not expired
                val notExpired = value.expiresAt?.let {
                    try {
                        // Parses ISO zoned timestamps, so an expiry later than the current instant
                        // yields true.
                        ZonedDateTime.parse(it).isAfter(ZonedDateTime.now())
                    } catch (e: Throwable) {
                        true
                    }
                } ?: true
                isActive && notExpired
            }
        }
        downstream.emit(result)
    }
}
