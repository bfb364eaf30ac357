package com.zalmefen.mudratv.ui.highlights

object HighlightsScreenCompetitionDetailScreenLambdaLambdaLambdaInlinedItemsDefaultClosure82x81x80x1 : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
