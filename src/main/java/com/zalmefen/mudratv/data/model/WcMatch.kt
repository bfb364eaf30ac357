package com.zalmefen.mudratv.data.model

// --- WorldCup Match ---
data class WcMatch(
    val id: Int,
    val round: String,
    val date: String,
    val time: String?,
    val team1: String,
    val team2: String,
    val group: String?,          // null for knockout matches
    val ground: String?,
    val score: List<Int>?,
    val stream: WcStream?
)
