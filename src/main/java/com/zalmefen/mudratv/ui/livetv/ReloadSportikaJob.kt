/*
 * Suspending job that reloads sportika channels by calling loadSportika again, with the given
 * scope unused.
 */
package com.zalmefen.mudratv.ui.livetv

import kotlinx.coroutines.CoroutineScope

internal class ReloadSportikaJob(
    private val viewModel: LiveTVViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadSportika()
    }
}
