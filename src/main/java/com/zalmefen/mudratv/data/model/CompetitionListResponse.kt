/*
 * Wraps the list of competitions found under the JSON "data" key.
 */
package com.zalmefen.mudratv.data.model

data class CompetitionListResponse(
    val data: List<CompetitionItem>
)
