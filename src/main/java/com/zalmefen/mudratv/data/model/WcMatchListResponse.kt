/*
 * Holds a response whose data field carries the list of matches.
 */
package com.zalmefen.mudratv.data.model

data class WcMatchListResponse(val data: List<WcMatch>)
