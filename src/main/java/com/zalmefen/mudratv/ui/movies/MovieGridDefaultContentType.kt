package com.zalmefen.mudratv.ui.movies

// Default content type for grid items: none.
object MovieGridDefaultContentType : Function1<Any?, Nothing?> {
    /**
     * Every grid item returns the same null type, so all items share one reuse pool.
     */
    override operator fun invoke(it: Any?): Nothing? = null
}
