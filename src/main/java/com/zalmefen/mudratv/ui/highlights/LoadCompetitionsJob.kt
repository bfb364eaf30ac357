/*
 * Suspending function object that, when invoked, delegates the work to the view model's
 * loadCompetitions.
 */
package com.zalmefen.mudratv.ui.highlights

import kotlinx.coroutines.CoroutineScope

internal class LoadCompetitionsJob(
    private val model: HighlightsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.loadCompetitions()
    }
}
