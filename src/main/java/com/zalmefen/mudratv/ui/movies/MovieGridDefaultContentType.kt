package com.zalmefen.mudratv.ui.movies

// Default content type for grid items: none.
object MoviesScreenMoviesScreenLambdaLambdaLambdaInlinedItemsDefaultClosure12x11x10x1 : Function1<Any?, Nothing?> {
    override operator fun invoke(it: Any?): Nothing? = null
}
