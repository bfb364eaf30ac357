package com.zalmefen.mudratv.ui.home

// Default content type for lazy list items: always null
public object HomeScreenHomeScreenLambdaLambdaLambdaInlinedItemsDefaultClosure18x10x9x5 : Function1<Any?, Nothing?> {
    public override operator fun invoke(item: Any?): Nothing? = null
}
