package com.zalmefen.mudratv.ui.highlights

object HighlightsScreenHighlightsScreenLambdaLambdaLambdaInlinedItemsDefaultClosure28x23x22x1 : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
