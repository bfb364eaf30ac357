/*
 * Pairs a letter label with the list of teams under it.
 */
package com.zalmefen.mudratv.data.model

data class WcGroup(
    val letter: String,
    val teams: List<WcTeam>
)
