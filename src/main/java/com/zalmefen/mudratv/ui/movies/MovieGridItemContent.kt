/*
 * Renders a grid cell by passing the movie at the given index to MovieCard. The grid item scope it
 * receives goes unused.
 */
package com.zalmefen.mudratv.ui.movies

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class MovieGridItemContent(
    private val items: List<Movie>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(item: LazyGridItemScope, index: Int) {
        MovieCard(items[index])
    }
}
