/*
 * Renders the World Cup screen from a WorldCupViewModel: a fixed header, a two-tab row, and a body
 * chosen by the model's state. That body is a spinner, an error with a retry that calls load(), or
 * the loaded groups and matches. The Groups tab lays out each group's teams in a two-column grid.
 * The Schedule tab filters the match list by the model's phase and group filter flows, buckets it
 * by date and shows one card per match. Chip taps go back to the model through setPhaseFilter, and
 * the new filter value flows back in to re-filter. A card whose match has a first server gets a
 * button that resolves the stream URL and starts PlayerActivity, while the helpers at the end turn
 * ISO dates into header labels.
 */
package com.zalmefen.mudratv.ui.worldcup

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zalmefen.mudratv.R
import com.zalmefen.mudratv.data.model.MatchPhase
import com.zalmefen.mudratv.data.model.WcGroup
import com.zalmefen.mudratv.data.model.WcMatch
import com.zalmefen.mudratv.data.model.WcTeam
import com.zalmefen.mudratv.data.model.firstServer
import com.zalmefen.mudratv.data.model.phase
import com.zalmefen.mudratv.ui.player.PlayerActivity
import com.zalmefen.mudratv.ui.theme.DarkSurface as darkSurface
import com.zalmefen.mudratv.ui.theme.DarkSurfaceBright as darkSurfaceBright
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar as darkSurfaceVar
import com.zalmefen.mudratv.ui.theme.VividGreen

// Palette
val WcGold  = Color(0xFFE9B44C)   // gold
/**
 * Private accent used only in MatchCard's round badge, for matches that carry no group letter.
 */
private val WcRed   = Color(0xFFCC2936)
/**
 * Backs the tab row, the header and group-bar gradients, the date headers and the text on gold
 * buttons.
 */
val WcDark  = Color(0xFF0A0E16)   // near-black

// ── Entry point composable ────────────────────────────────────────────────────


@Composable
fun WorldCupScreen(model: WorldCupViewModel = viewModel()) {
    // Defaults to the ViewModel that viewModel() returns for the current owner, so recompositions
    // reuse the same model. Collecting its state flow recomposes the screen on each new WcState.
    val state by model.state.collectAsState()
    // The tab index is held with remember. It starts at 0 (Groups), survives recomposition, and
    // the tabs below only ever set it to 0 or 1.
    var tab by remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // ── Gradient header ───────────────────────────────────────────────
        WcHeader()

        // ── Tabs ──────────────────────────────────────────────────────────
        TabRow(
            selectedTabIndex = tab,
            containerColor   = WcDark,
            contentColor     = WcGold
        ) {
            // Each label's index becomes the tab value, so this order must match the when (tab)
            // branches below: 0 shows groups and 1 shows the schedule.
            listOf("Groups", "Schedule").forEachIndexed { i, label ->
                Tab(
                    selected = tab == i,
                    onClick  = { tab = i }
                ) {
                    // The selected label is gold and the others are half-transparent white, on top
                    // of the TabRow's own indicator.
                    Text(
                        label,
                        color = if (tab == i) WcGold else Color.White.copy(alpha = 0.5f),
                        fontWeight = FontWeight.Bold,
                        modifier   = Modifier.padding(vertical = 14.dp)
                    )
                }
            }
        }

        // State is copied into a local so the when can smart-cast it, because a delegated property
        // like state can't be smart-cast directly. The header and tabs stay visible in every
        // state; only this body area changes.
        when (val s = state) {
            is WcState.Loading -> LoadingView()
            is WcState.Error   -> ErrorView(s.message) { model.load() }
            is WcState.Success -> when (tab) {
                0 -> GroupsTab(s.groups)
                // The schedule also receives the model itself, because it reads the filters from
                // it and writes them back to it.
                1 -> ScheduleTab(s.matches, s.teamMap, model)
            }
        }
    }
}

// ── Header ────────────────────────────────────────────────────────────────────

@Composable
private fun WcHeader() {
    // Static banner with logo, title, host flags, tournament dates and a team-count badge, none of
    // it read from the model. linearGradient with no start or end runs the three colour stops
    // diagonally across the box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.linearGradient(
                    colors = listOf(
                        Color(0xFF0D1B2A),
                        WcDark,
                        Color(0xFF1A0A00)
                    )
                )
            )
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // World Cup logo
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(R.drawable.worldcup)
                    .build(),
                contentDescription = "World Cup",
                modifier           = Modifier.size(44.dp),
                contentScale       = ContentScale.Fit
            )
            Spacer(Modifier.width(12.dp))
            // Title and date line are stacked in a column beside the logo, with the flags and date
            // range sharing one row.
            Column {
                Text(
                    "FIFA WORLD CUP 2026",
                    color      = WcGold,
                    fontSize   = 18.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("🇺🇸 🇨🇦 🇲🇽", fontSize = 14.sp)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "Jun 11 – Jul 19, 2026",
                        color = Color.White.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            // The weighted spacer takes all the leftover width in the Row, which pushes the
            // team-count column to the right edge.
            Spacer(Modifier.weight(1f))
            // Team count badge
            Column(horizontalAlignment = Alignment.End) {
                // The count is fixed text and is not derived from the loaded groups.
                Text("48", color = WcGold, fontSize = 22.sp, fontWeight = FontWeight.Black)
                Text("TEAMS", color = Color.White.copy(alpha = 0.5f), style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

// ── Groups tab ────────────────────────────────────────────────────────────────

@Composable
private fun GroupsTab(groups: List<WcGroup>) {
    // Lays the groups out in a two-column lazy grid keyed by group letter. The letters must
    // therefore be unique within the list, because lazy layouts reject duplicate keys, and stable
    // keys let cells keep their state if the list reorders.
    LazyVerticalGrid(
        columns            = GridCells.Fixed(2),
        modifier           = Modifier.fillMaxSize(),
        contentPadding     = PaddingValues(10.dp),
        verticalArrangement   = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(groups, key = { it.letter }) { group ->
            GroupCard(group)
        }
    }
}

/**
 * Shows one group: a header bar with the letter twice (as text and as a round badge), then one row
 * per team in the order of group.teams.
 */
@Composable
private fun GroupCard(group: WcGroup) {
    Card(
        shape  = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = darkSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        Column {
            // Group header bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(
                            listOf(WcDark, Color(0xFF1A1200))
                        )
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Row(
                    modifier            = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment   = Alignment.CenterVertically
                ) {
                    Text(
                        "GROUP ${group.letter}",
                        color      = WcGold,
                        fontSize   = 13.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 1.sp
                    )
                    // Letter badge
                    Box(
                        modifier = Modifier
                            .size(22.dp)
                            .clip(CircleShape)
                            .background(WcGold.copy(alpha = 0.15f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            group.letter,
                            color      = WcGold,
                            fontSize   = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // Team rows
            group.teams.forEachIndexed { i, team ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (i % 2 == 0) darkSurface else darkSurfaceBright)
                        .padding(horizontal = 10.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The enclosing Row alternates its background by index, with even rows
                    // darkSurface and odd rows darkSurfaceBright, so the stripes start with the
                    // base colour.
                    Text(team.flagIcon, fontSize = 18.sp)
                    Spacer(Modifier.width(8.dp))
                    // Long names are cut to one line with an ellipsis, so every team row keeps the
                    // same height.
                    Text(
                        team.name,
                        color      = Color.White,
                        style      = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Medium,
                        maxLines   = 1,
                        overflow   = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

// ── Schedule tab ──────────────────────────────────────────────────────────────

@Composable
private fun ScheduleTab(
    matches: List<WcMatch>,
    teamMap: Map<String, WcTeam>,
    model: WorldCupViewModel
) {
    // Both filters are read from the model as state, so any change to them recomposes this tab and
    // re-runs the filtering below. A null filter means no filtering on that axis. With both set, a
    // match must pass both: the phase is applied first, then the group.
    val groupFilter by model.groupFilter.collectAsState()
    val phaseFilter by model.phaseFilter.collectAsState()

    // Apply filters
    val filtered = matches
        .let { list ->
            phaseFilter?.let { p -> list.filter { match -> match.phase() == p } } ?: list
        }
        .let { list ->
            groupFilter?.let { g -> list.filter { match -> match.group == g } } ?: list
        }

    // Buckets the filtered matches by their date string and orders the buckets by that string.
    // With yyyy-MM-dd dates, as formatDateHeader expects, text order equals calendar order. Within
    // a day, matches keep their order from the model's list.
    val byDate = filtered.groupBy { it.date }.entries.sortedBy { it.key }

    // Group filter options: "all" plus the distinct group letters, sorted
    val allGroups = listOf(null) + matches.mapNotNull { it.group }.distinct().sorted()
    // Phase filter options: "all" plus every phase
    val allPhases = listOf(null) + MatchPhase.entries

    Column(modifier = Modifier.fillMaxSize()) {

        // ── Phase filter chips ────────────────────────────────────────────
        LazyRow(
            contentPadding        = PaddingValues(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Seven chips: null followed by six phases. null is labelled "All" and counts as
            // selected while phaseFilter is null. onClick always passes the chip's own value, so
            // tapping a selected chip sends that same value to setPhaseFilter again.
            items(
                listOf(
                    null,
                    MatchPhase.GROUP,
                    MatchPhase.R32,
                    MatchPhase.R16,
                    MatchPhase.QF,
                    MatchPhase.SF,
                    MatchPhase.FINAL
                )
            ) { phase ->
                FilterChip(
                    selected = phaseFilter == phase,
                    onClick  = { model.setPhaseFilter(phase) },
                    label    = { Text(phase?.name ?: "All") }
                )
            }
        }

        // ── Date-grouped list ─────────────────────────────────────────────
        LazyColumn(
            modifier       = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 16.dp)
        ) {
            // Each date adds one header item followed by its matches, flattening the buckets into
            // one scrolling list. The header key is prefixed to keep it apart from the match keys.
            byDate.forEach { (date, dayMatches) ->
                item(key = "header_$date") { DateHeader(date) }
                // Match keys join the date and both team codes with underscores; for example,
                // 2026-06-11 with X and Y gives "2026-06-11_X_Y". Lazy list keys must be unique,
                // so a pairing can appear only once per date.
                items(dayMatches, key = { it.date + "_" + it.team1 + "_" + it.team2 }) { m ->
                    MatchCard(m, teamMap)
                }
            }
        }
    }
}

/**
 * Date section header: a short gold bar, then the date as formatted by formatDateHeader, which
 * shows the raw string when it can't parse it.
 */
@Composable
private fun DateHeader(date: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(WcDark)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(3.dp)
                .height(16.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(WcGold)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            formatDateHeader(date),
            color      = WcGold,
            fontWeight = FontWeight.Bold,
            style      = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * One match: a badge row (group letter, or the round name when there is no group, plus the ground
 * if known), then the two teams around the score or kick-off time. A Watch Live button follows
 * only when the match has a first server.
 */
@Composable
private fun MatchCard(match: WcMatch, teamMap: Map<String, WcTeam>) {
    val context    = LocalContext.current
    // Team codes are looked up in teamMap. A code missing from the map yields null, and TeamBlock
    // then shows the code itself with a white flag.
    val t1         = teamMap[match.team1]
    val t2         = teamMap[match.team2]
    // Read once into a local so the if below can smart-cast it to non-null, and so the click
    // lambda uses the same server object that decided whether the button is shown.
    val firstServer = match.firstServer

    Card(
        modifier  = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 3.dp),
        shape     = RoundedCornerShape(12.dp),
        colors    = CardDefaults.cardColors(containerColor = darkSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {

            // ── Top row: group badge + ground ────────────────────────────
            Row(
                modifier            = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment   = Alignment.CenterVertically
            ) {
                // Group/round badge
                if (match.group != null) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(WcGold.copy(alpha = 0.15f))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text(
                            match.group,
                            color      = WcGold,
                            style      = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                } else {
                    // Matches with no group get a red badge showing their round name instead.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(WcRed.copy(alpha = 0.2f))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text(
                            match.round,
                            color      = WcRed.copy(alpha = 0.9f),
                            style      = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                // The ground is left out entirely when null, and a long name is ellipsized so the
                // badge keeps its space.
                match.ground?.let {
                    Text(
                        it,
                        color    = Color.White.copy(alpha = 0.35f),
                        style    = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }

            Spacer(Modifier.height(10.dp))

            // ── Teams + Score ────────────────────────────────────────────
            Row(
                modifier            = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment   = Alignment.CenterVertically
            ) {
                // Team 1
                TeamBlock(t1, match.team1, Alignment.Start, Modifier.weight(1f))

                // Score / time
                Column(
                    modifier            = Modifier.padding(horizontal = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val score = match.score
                    // A score is shown only when it has exactly two entries; for example, [2, 1]
                    // becomes "2 – 1". A null score or one of any other size shows "vs" with the
                    // kick-off time instead.
                    if (score != null && score.size == 2) {
                        Text(
                            "${score[0]} – ${score[1]}",
                            color      = Color.White,
                            fontSize   = 20.sp,
                            fontWeight = FontWeight.Black
                        )
                    } else {
                        Text(
                            "vs",
                            color      = Color.White.copy(alpha = 0.4f),
                            fontSize   = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(2.dp))
                        // Keeps the first five characters, so "18:00:00" shows as "18:00". A
                        // shorter string is shown whole, and a null time shows an empty line.
                        Text(
                            match.time?.take(5) ?: "",   // HH:mm
                            color = VividGreen.copy(alpha = 0.8f),
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }

                // Team 2
                TeamBlock(t2, match.team2, Alignment.End, Modifier.weight(1f))
            }

            // ── Watch button ─────────────────────────────────────────────
            if (firstServer != null) {
                // The divider and button appear only for matches with a server; other cards end at
                // the teams row.
                Spacer(Modifier.height(10.dp))
                HorizontalDivider(color = darkSurfaceVar.copy(alpha = 0.6f))
                Spacer(Modifier.height(8.dp))
                Button(
                    onClick  = {
                        val url = if (firstServer.streamUrl.startsWith("http")) firstServer.streamUrl
                        else {
                            // Any streamUrl starting with "http" is used as is. Other paths are
                            // joined to a base built from a fixed API address: trimEnd drops the
                            // trailing slash and substringBeforeLast removes the last path
                            // segment, which leaves only the scheme and host.
                            val base = "https://panel.example/api/".trimEnd('/')
                                .substringBeforeLast('/')
                            // Adds a leading slash when one is missing, so "live/a" and "/live/a"
                            // both give base + "/live/a".
                            val path = if (firstServer.streamUrl.startsWith("/")) firstServer.streamUrl
                            else "/${firstServer.streamUrl}"
                            base + path
                        }
                        context.startActivity(
                            Intent(context, PlayerActivity::class.java).apply {
                                // PlayerActivity reads these string keys. The stream name is built
                                // from the raw team codes, not from the looked-up team names.
                                putExtra("extra_stream_url",  url)
                                putExtra("extra_stream_name", "${match.team1} vs ${match.team2}")
                                // The referer extra is added only when it is non-null and
                                // non-blank, so the player finds it absent rather than empty.
                                if (!firstServer.referer.isNullOrBlank())
                                    putExtra("extra_stream_referer", firstServer.referer)
                            }
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape    = RoundedCornerShape(8.dp),
                    colors   = ButtonDefaults.buttonColors(
                        containerColor = WcGold,
                        contentColor   = WcDark
                    ),
                    contentPadding = PaddingValues(vertical = 8.dp)
                ) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                    Text("Watch Live", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                }
            }
        }
    }
}

/**
 * One side of a match, with the flag above the name, aligned to the given edge. team is null when
 * the code wasn't in the map; the flag then falls back to a white flag and the name to
 * fallbackName. Alignment.Start gives start-aligned text and any other value gives end-aligned
 * text, and names wrap to at most two lines.
 */
@Composable
private fun TeamBlock(
    team: WcTeam?,
    fallbackName: String,
    align: Alignment.Horizontal,
    modifier: Modifier
) {
    Column(modifier = modifier, horizontalAlignment = align) {
        Text(team?.flagIcon ?: "🏳️", fontSize = 28.sp)
        Spacer(Modifier.height(4.dp))
        Text(
            team?.name ?: fallbackName,
            color      = Color.White,
            style      = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.SemiBold,
            textAlign  = if (align == Alignment.Start) TextAlign.Start else TextAlign.End,
            maxLines   = 2,
            overflow   = TextOverflow.Ellipsis
        )
    }
}

// ── Loading & error states ────────────────────────────────────────────────────

@Composable
private fun LoadingView() {
    // Full-size centred spinner with a caption, shown while the state is Loading.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = WcGold, modifier = Modifier.size(40.dp))
            Spacer(Modifier.height(12.dp))
            Text("Loading World Cup 2026…", color = WcGold.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Error state: the logo, the message in red, and a Retry button that calls the onRetry it is
 * given. WorldCupScreen passes model.load() as that callback.
 */
@Composable
private fun ErrorView(message: String, onRetry: () -> Unit) {
    Column(
        modifier            = Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Loads the same logo drawable as the header through Coil, at a larger size.
        AsyncImage(
            model              = ImageRequest.Builder(LocalContext.current).data(R.drawable.worldcup).build(),
            contentDescription = "World Cup",
            modifier           = Modifier.size(56.dp),
            contentScale       = ContentScale.Fit
        )
        Spacer(Modifier.height(12.dp))
        // The message is shown exactly as it arrives, centred so that long text wraps evenly.
        Text(message, color = Color(0xFFFF6B6B), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        Spacer(Modifier.height(20.dp))
        Button(
            onClick = onRetry,
            colors  = ButtonDefaults.buttonColors(containerColor = WcGold, contentColor = WcDark)
        ) {
            Icon(Icons.Filled.Refresh, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
            Text("Retry", fontWeight = FontWeight.Bold)
        }
    }
}

// ── Helpers ───────────────────────────────────────────────────────────────────

private val MONTHS = listOf("", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

private val DAYS = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

/**
 * Turns "yyyy-MM-dd" into a label such as "Thu, Jun 11 · 2026". The three parts are parsed to
 * ints, the month indexes MONTHS directly (its blank first entry lets months 1 to 12 index it),
 * and the weekday comes from dayOfWeek. A failure such as fewer than three parts, a non-number or
 * a month outside 1 to 12 throws inside the try, and the original string is returned unchanged.
 */
private fun formatDateHeader(iso: String): String = try {
    val (y, m, d) = iso.split("-").map { it.toInt() }
    val day = dayOfWeek(y, m, d)
    "$day, ${MONTHS[m]} $d · 2026"
} catch (_: Exception) { iso }

/** Day of the week via Sakamoto's method. */
private fun dayOfWeek(y: Int, m: Int, d: Int): String {
    // Per-month offsets for the method, indexed by m - 1, so January uses t[0].
    val t = intArrayOf(0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4)
    // January and February count as part of the previous year, so the leap-day correction from yy
    // / 4 - yy / 100 + yy / 400 only takes effect from March on.
    val yy = if (m < 3) y - 1 else y
    // For 2026-06-11: yy = 2026, and 2026 + 506 - 20 + 5 + t[5] (3) + 11 = 2531. Then 2531 % 7 =
    // 4, which DAYS maps to "Thu".
    val dow = (yy + yy / 4 - yy / 100 + yy / 400 + t[m - 1] + d) % 7
    // DAYS begins with Sunday, to match the method's result of 0 for Sunday.
    return DAYS[dow]
}
