package com.zalmefen.mudratv.ui.home

// Default content type for lazy list items: always null
object HomeFeaturedDefaultContentType : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? = null
}
