package com.zalmefen.mudratv.ui.movies

class MoviesScreenMoviesScreenLambdaLambdaLambdaInlinedItemsDefaultClosure12x11x10x2(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = key.invoke(items[index])
}
