/*
 * Turns a stream of nullable user records into a stream of nullable access flags by mapping each
 * record as it arrives.
 */
package com.zalmefen.mudratv.ui.auth

import com.zalmefen.mudratv.data.model.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthViewModelSpecialFlow(
    private val flow: Flow<UserData?>,
    private val viewModel: AuthViewModel
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Every collect call starts a fresh collection of the upstream flow.
        flow.collect(
            AuthViewModelSpecialFlowCollector(
                collector,
                viewModel
            )
        )
    }
}
