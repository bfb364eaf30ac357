/*
 * Adds match helpers that classify a match's phase and pick one playable server.
 */
package com.zalmefen.mudratv.data.model

/**
 * Checks run in order, so any group wins, and "32" is tested before "16".
 */
fun WcMatch.phase(): MatchPhase = when {
    group != null -> MatchPhase.GROUP
    round.contains("32") -> MatchPhase.R32
    round.contains("16") -> MatchPhase.R16
    round.contains("Quarter") -> MatchPhase.QF
    round.contains("Semi") -> MatchPhase.SF
    round.contains("Third") -> MatchPhase.THIRD
    round.contains("Final") -> MatchPhase.FINAL
    else -> MatchPhase.KNOCKOUT
}

fun WcMatch.isLive(): Boolean = false

val WcMatch.firstServer: WcStreamServer?
    get() {
        val s = stream ?: return null
        // A restream yields a built "Watch" server from streamUrl; other types take the first
        // listed server, or null.
        return if (s.type == "restream") {
            s.streamUrl?.let { WcStreamServer(name = "Watch", streamUrl = it, referer = null, quality = null) }
        } else {
            s.servers?.firstOrNull()
        }
    }
