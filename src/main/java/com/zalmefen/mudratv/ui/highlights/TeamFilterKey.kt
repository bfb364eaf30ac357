package com.zalmefen.mudratv.ui.highlights

class HighlightsScreenCompetitionDetailScreenLambdaLambdaLambdaInlinedItemsDefaultClosure82x81x80x2(private val key: Function1<Any, Any>, private val items: List<Any>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val team = items[index]
        return key(team)
    }
}
