package com.zalmefen.mudratv.ui.livematches

// Default content type: every item reports no specific type.
object MatchListDefaultContentType : (Any?) -> Nothing? {
  /**
   * Every item returns the same null type, so all items share one pool for reusing compositions.
   */
  override fun invoke(item: Any?): Nothing? =
      null
}
