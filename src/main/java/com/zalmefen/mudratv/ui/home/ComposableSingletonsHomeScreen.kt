package com.zalmefen.mudratv.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsHomeScreenKt {
    // Lazy list item that shows a shimmer placeholder match card
    internal val `lambda$-718551738`: @Composable LazyItemScope.(Int) -> Unit = {
        ShimmerMatchCard()
    }
}
