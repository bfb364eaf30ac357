/*
 * Holds one raw match entry deserialized by Gson and converts it to LiveMatch, tagging the source
 * as "fmp", filling in team-name defaults and converting each server.
 */
package com.zalmefen.mudratv.data.model

import com.google.gson.annotations.SerializedName

data class FmpMatchRaw(
    val id: Int,
    val title: String?,
    @SerializedName("match_datetime")     val matchDatetime: String?,
    @SerializedName("match_status")       val matchStatus: String?,
    @SerializedName("match_status_label") val matchStatusLabel: String?,
    val status: String?,
    @SerializedName("home_team_name")     val homeTeamName: String?,
    @SerializedName("home_team_logo")     val homeTeamLogo: String?,
    @SerializedName("away_team_name")     val awayTeamName: String?,
    @SerializedName("away_team_logo")     val awayTeamLogo: String?,
    @SerializedName("league_name")        val leagueName: String?,
    @SerializedName("league_logo")        val leagueLogo: String?,
    @SerializedName("match_score")        val matchScore: String?,
    val viewers: Int?,
    val servers: List<MatchServerRaw>,
) {
    /**
     * matchStatusLabel, status and leagueLogo are not carried over to LiveMatch.
     */
    fun toLiveMatch() = LiveMatch(
        id             = id,
        source         = "fmp",
        matchDatetime  = matchDatetime,
        matchStatus    = matchStatus,
        homeTeamName   = homeTeamName ?: title ?: "Home",
        homeTeamLogo   = homeTeamLogo,
        awayTeamName   = awayTeamName ?: "Away",
        awayTeamLogo   = awayTeamLogo,
        leagueName     = leagueName,
        matchScore     = matchScore,
        viewers        = viewers,
        servers        = servers.map { it.toServer() },
    )
}
