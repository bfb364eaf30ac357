package com.zalmefen.mudratv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object HomeComposableSingletons {
    // Lazy list item that shows a shimmer placeholder match card
    internal val shimmerMatchItem: @Composable LazyItemScope.(Int) -> Unit = {
        ShimmerMatchCard()
    }
}
