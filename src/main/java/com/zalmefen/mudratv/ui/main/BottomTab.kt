/*
 * Declares bottom tabs as singleton objects. Each tab pairs a route string with a display label
 * and two icons, one for the selected state and one for the unselected state, all fixed when the
 * object is created.
 */
package com.zalmefen.mudratv.ui.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.OndemandVideo
import androidx.compose.material.icons.filled.SportsScore
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material.icons.outlined.OndemandVideo
import androidx.compose.material.icons.outlined.SportsScore
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each tab is an object, so there is one instance per tab and tabs can be compared by identity.
 */
sealed class BottomTab(
    val route:        String,
    val label:        String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
) {
    /**
     * Routes differ from labels: for example, LiveTV's route is live_tv while its label is Live
     * TV. Code that matches a route must compare against route, not label.
     */
    object Home          : BottomTab("home",         "Home",        Icons.Filled.Home,         Icons.Outlined.Home)
    object LiveTV        : BottomTab("live_tv",      "Live TV",     Icons.Filled.LiveTv,       Icons.Outlined.LiveTv)
    object LiveMatches   : BottomTab("live_matches", "Matches",     Icons.Filled.SportsScore,  Icons.Outlined.SportsScore)
    object Highlights    : BottomTab("highlights",   "Highlights",  Icons.Filled.OndemandVideo, Icons.Outlined.OndemandVideo)
    object WorldCup      : BottomTab("worldcup",     "World Cup",   Icons.Filled.EmojiEvents,  Icons.Outlined.EmojiEvents)

}
