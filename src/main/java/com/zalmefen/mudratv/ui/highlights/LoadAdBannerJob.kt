/*
 * Suspending job that fetches the highlights banner from AdsRepository and writes the result into
 * the view model's _adBanner value.
 */
package com.zalmefen.mudratv.ui.highlights

import com.zalmefen.mudratv.data.repository.AdsRepository

import kotlinx.coroutines.CoroutineScope

internal class LoadAdBannerJob(
    private val model: HighlightsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model._adBanner.value = AdsRepository.highlightsBanner()
    }
}
