/*
 * Raw match record for the soco source, with snake_case keys mapped by @SerializedName;
 * toLiveMatch turns it into a LiveMatch.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class SocoMatchRaw(
    val id: Int,
    @SerializedName("match_datetime")  val matchDatetime: String?,
    @SerializedName("match_status")    val matchStatus: String?,
    @SerializedName("home_team_name")  val homeTeamName: String?,
    @SerializedName("home_team_logo")  val homeTeamLogo: String?,
    @SerializedName("away_team_name")  val awayTeamName: String?,
    @SerializedName("away_team_logo")  val awayTeamLogo: String?,
    @SerializedName("league_name")     val leagueName: String?,
    @SerializedName("match_score")     val matchScore: String?,
    val servers: List<MatchServerRaw>,
) {
    /**
     * Arguments are positional, so their order must track LiveMatch's constructor; "soco" goes
     * second, missing team names become "Home" or "Away", the eleventh argument is always null,
     * and each server is converted with toServer.
     */
    fun toLiveMatch(): LiveMatch = LiveMatch(
        id,
        "soco",
        matchDatetime,
        matchStatus,
        homeTeamName ?: "Home",
        homeTeamLogo,
        awayTeamName ?: "Away",
        awayTeamLogo,
        leagueName,
        matchScore,
        null,
        servers.map { it.toServer() },
    )
}
