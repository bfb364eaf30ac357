/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.zalmefen.mudratv.ui.highlights

object TeamFilterDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
