package com.zalmefen.mudratv.ui.livematches

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.zalmefen.mudratv.data.model.LiveMatch
import com.zalmefen.mudratv.ui.AdBanner
import com.zalmefen.mudratv.ui.player.PlayerActivity
import com.zalmefen.mudratv.ui.theme.DarkSurface
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratv.ui.theme.GreenContainer
import com.zalmefen.mudratv.ui.theme.VividGreen

// ── Screen ──

@Composable
fun LiveMatchesScreen(model: LiveMatchesViewModel = viewModel()) {
    // Both sources are collected whatever the selected tab, so switching tabs shows the other
    // list's current state without a reload.
    val fmpState by model.fmpState.collectAsState()
    val socoState by model.socoState.collectAsState()
    val adBanner by model.adBanner.collectAsState()
    // Tab 0 shows fmpState and any other index shows socoState. The index is only remembered, so
    // it returns to 0 when the composition is recreated.
    var tab by remember { mutableIntStateOf(0) }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TabRow(selectedTabIndex = tab, containerColor = DarkSurface, contentColor = VividGreen) {
            listOf("Live Scores", "Live Streams").forEachIndexed { i, label ->
                Tab(selected = tab == i, onClick = { tab = i }, text = { Text(label) })
            }
        }
        // weight(1f) gives the list all the height left after the tab row and the banner, so the
        // banner stays on screen however long the list is.
        Box(Modifier.weight(1f)) {
            // Retry calls loadAll, which covers both sources, not only the tab that is showing.
            MatchListContent(if (tab == 0) fmpState else socoState, onRetry = model::loadAll)
        }
        AdBanner(adBanner)
    }
}

@Composable
fun MatchListContent(state: MatchListState, onRetry: () -> Unit) {
    when (state) {
        is MatchListState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = VividGreen)
        }
        is MatchListState.Error -> Column(
            Modifier.fillMaxSize().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(state.message, color = Color(0xFFFF6B6B), textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            Button(onClick = onRetry, content = LiveMatchesComposableSingletons.retryButtonContent)
        }
        is MatchListState.Success -> LazyColumn(contentPadding = PaddingValues(vertical = 8.dp)) {
            val matches = state.matches
            // Each key joins source and id, so equal ids from different sources stay distinct. Two
            // matches with the same source and id in one list would give duplicate keys, and
            // LazyColumn does not allow those.
            items(
                count = matches.size,
                key = MatchListKey({ it: LiveMatch -> "${it.source}_${it.id}" }, matches),
                contentType = MatchListContentType(
                    MatchListDefaultContentType, matches
                )
            ) { MatchListItemContent(matches)(this, it) }
            // This item is added after the matches, so it is present even when the list is empty.
            item(content = LiveMatchesComposableSingletons.spacerItem)
        }
    }
}

// ── Match card ──

@Composable
fun MatchCard(match: LiveMatch) {
    val context = LocalContext.current
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = DarkSurface)
    ) {
        Column(Modifier.padding(12.dp)) {
            MatchSummary(match)
            if (match.hasStream) {
                // first() throws on an empty list, so hasStream must be true only when servers has
                // at least one entry. Only that first server is ever played.
                val server = match.servers.first()
                Spacer(Modifier.height(10.dp))
                Button(
                    onClick = {
                        PlayerActivity.start(
                            context, server.streamUrl, "${match.homeTeamName} vs ${match.awayTeamName}", server.referer
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = VividGreen, contentColor = GreenContainer),
                    contentPadding = PaddingValues(vertical = 8.dp),
                    content = LiveMatchesComposableSingletons.watchButtonContent
                )
            }
        }
    }
}

/** League, then both teams around the score or kick-off time. */
@Composable
internal fun MatchSummary(match: LiveMatch) {
    // A null league shows as empty text, so cards with and without a league keep the same layout.
    Text(
        match.leagueName ?: "",
        style = MaterialTheme.typography.labelSmall,
        color = Color.White.copy(alpha = 0.6f),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
    Spacer(Modifier.height(8.dp))
    // Both teams take weight 1f and split the width equally. The score column in between takes
    // only the width of its content.
    Row(verticalAlignment = Alignment.CenterVertically) {
        MatchTeam(match.homeTeamName, match.homeTeamLogo, Modifier.weight(1f))
        MatchScore(match)
        MatchTeam(match.awayTeamName, match.awayTeamLogo, Modifier.weight(1f))
    }
}

/** A team's logo and name, centred. */
@Composable
private fun MatchTeam(name: String, logo: String?, modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        AsyncImage(
            model = logo,
            contentDescription = name,
            modifier = Modifier.size(36.dp).clip(CircleShape).background(DarkSurfaceVar),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.height(4.dp))
        Text(
            name,
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** The score, or the kick-off time while there is none, over the match status. */
@Composable
private fun MatchScore(match: LiveMatch) {
    Column(Modifier.padding(horizontal = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A value such as "<date>T18:30:00" becomes "<date> 18:30:00", then "18:30:00", then
        // "18:30". If there is no space or T, substringAfter returns the whole string and its
        // first five characters are shown. A null datetime gives an empty string.
        val kickOff = match.matchDatetime?.replace('T', ' ')?.substringAfter(' ')?.take(5) ?: ""
        Text(
            match.matchScore?.takeIf { it.isNotBlank() } ?: kickOff,
            fontSize = 18.sp,
            fontWeight = FontWeight.Black
        )
        Text(
            match.displayStatus,
            style = MaterialTheme.typography.labelSmall,
            color = if (match.isLive) VividGreen else Color.White.copy(alpha = 0.5f)
        )
    }
}
