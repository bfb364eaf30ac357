/*
 * Holds a response whose data field carries the list of teams.
 */
package com.zalmefen.mudratv.data.model

data class WcTeamListResponse(val data: List<WcTeam>)
