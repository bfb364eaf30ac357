/*
 * Models a match from either of two feeds, told apart by source, and derives whether it is live,
 * what status text to show and whether it has a stream server. The two feeds use different status
 * strings, so each derived property switches on source first and then on matchStatus.
 */
package com.zalmefen.mudratv.data.model

data class LiveMatch(
    val id: Int,

    // SOURCE_FMP or SOURCE_SOCO
    val source: String,

    val matchDatetime: String?,

    // FMP : FIRST_HALF | SECOND_HALF | HALF_TIME | EXTRA_TIME | PENALTY | FINISHED | POSTPONED
    // SOCO: live | finished
    val matchStatus: String?,

    val homeTeamName: String,
    val homeTeamLogo: String?,
    val awayTeamName: String,
    val awayTeamLogo: String?,

    val leagueName: String?,

    val matchScore: String?,

    val viewers: Int?,

    val servers: List<MatchServer>
) {
    companion object {
        const val SOURCE_FMP  = "fmp"
        const val SOURCE_SOCO = "soco"
    }

    /**
     * An unknown source or a null matchStatus gives false, and so does fmp with FINISHED.
     */
    val isLive: Boolean
        get() = when (source) {
            SOURCE_FMP  -> matchStatus in listOf(
                "FIRST_HALF", "SECOND_HALF", "HALF_TIME", "EXTRA_TIME", "PENALTY"
            )
            SOURCE_SOCO -> matchStatus == "live"
            else        -> false
        }

    /**
     * An unrecognised fmp status, null included, reads as Upcoming, while an unknown source shows
     * the raw status, or a dash when it is null.
     */
    val displayStatus: String
        get() = when (source) {
            SOURCE_FMP -> when (matchStatus) {
                "FIRST_HALF"  -> "1st Half"
                "SECOND_HALF" -> "2nd Half"
                "HALF_TIME"   -> "Half Time"
                "EXTRA_TIME"  -> "Extra Time"
                "PENALTY"     -> "Penalty"
                "FINISHED"    -> "FT"
                "POSTPONED"   -> "Postponed"
                else          -> "Upcoming"
            }
            SOURCE_SOCO -> when (matchStatus) {
                "live"     -> "Live"
                "finished" -> "FT"
                else       -> "vs"
            }
            else -> matchStatus ?: "—"
        }

    val hasStream: Boolean get() = servers.isNotEmpty()
}
