/*
 * Builds the highlights tab as a two-column grid with a featured carousel, a latest list and
 * competition cards, plus a per-competition view with a team filter. All data comes from one
 * HighlightsViewModel whose flows are collected as state. Choosing a competition calls
 * selectCompetition and flips a local flag; the detail view then reads selectedComp and
 * competitionHighlights from that same model. The team filter keeps team names in a MutableState
 * set, and the two toggle classes replace that set on each change. Tapping a highlight row starts
 * PlayerActivity with its video URL.
 */
package com.zalmefen.mudratv.ui.highlights

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zalmefen.mudratv.data.model.CompetitionWithCount
import com.zalmefen.mudratv.data.model.HighlightItem
import com.zalmefen.mudratv.ui.AdBanner
import com.zalmefen.mudratv.ui.home.HighlightFeaturedCard
import com.zalmefen.mudratv.ui.player.PlayerActivity
import com.zalmefen.mudratv.ui.theme.DarkSurface
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratv.ui.theme.VividGreen

// ── Screen ──

@Composable
fun HighlightsScreen(model: HighlightsViewModel = viewModel()) {
    // Only the Loading/Error/Success state picks the body; the featured, latest and competition
    // lists are separate flows, read only inside Success.
    val state by model.state.collectAsState()
    val featured by model.featuredHighlights.collectAsState()
    val latest by model.latestHighlights.collectAsState()
    val competitions by model.competitions.collectAsState()
    val adBanner by model.adBanner.collectAsState()
    // Held with remember, so an open detail view survives recomposition but is reset when this
    // screen leaves the composition, for example on a tab switch.
    var showDetail by remember { mutableStateOf(false) }

    // The detail view replaces the whole screen, banner included, instead of being pushed on the
    // navigation stack; its back button and the system back press both set the flag to false.
    if (showDetail) {
        CompetitionDetailScreen(model) { showDetail = false }
        return
    }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // weight(1f) gives the content all height left after the ad banner, which keeps the banner
        // at the bottom.
        Box(Modifier.weight(1f)) {
            when (val s = state) {
                is HighlightState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = VividGreen)
                is HighlightState.Error -> Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(s.message, color = Color(0xFFFF6B6B))
                    Spacer(Modifier.height(16.dp))
                    // Retry reruns load on the same model, and whatever state it emits next
                    // replaces this error view.
                    Button(onClick = model::load, content = HighlightsComposableSingletons.retryButtonContent)
                }
                is HighlightState.Success -> LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Titles and list rows span both columns through fullWidth, while competition
                    // cards take one cell each; 5 competitions give rows of 2, 2 and 1.
                    title("Featured")
                    fullWidth {
                        LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Featured cards scroll sideways inside one full-width grid item and
                            // are keyed by id, so ids must be unique in that list.
                            items(featured, key = { it.id }) { HighlightFeaturedCard(it) }
                        }
                    }
                    title("Latest")
                    // Each latest highlight is its own full-width item with no key, so rows are
                    // matched by position when the list changes.
                    latest.forEach { highlight -> fullWidth { HighlightListItem(highlight) } }
                    title("Competitions")
                    items(
                        count = competitions.size,
                        key = CompetitionGridKey(
                            { (it as CompetitionWithCount).competition.id }, competitions
                        ),
                        contentType = CompetitionGridDefaultContentType
                    ) { index ->
                        CompetitionCard(competitions[index]) {
                            // The model is told about the choice first, then the flag switches to
                            // the detail view, which reads its data from that same model.
                            model.selectCompetition(competitions[index].competition)
                            showDetail = true
                        }
                    }
                }
            }
        }
        AdBanner(adBanner)
    }
}

/**
 * One grid item spanning maxLineSpan, which is 2 cells in this fixed two-column grid.
 */
private fun LazyGridScope.fullWidth(content: @Composable () -> Unit) {
    item(span = { GridItemSpan(maxLineSpan) }) { content() }
}

private fun LazyGridScope.title(text: String) = fullWidth {
    Text(
        text,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp)
    )
}

/**
 * One competition cell: the competition's own imageUrl, or sampleImageUrl when that is null, in a
 * 16:9 box, then the name cut to one line and the video count.
 */
@Composable
private fun CompetitionCard(item: CompetitionWithCount, onClick: () -> Unit) {
    Column(
        Modifier
            .padding(horizontal = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(DarkSurface)
            .clickable(onClick = onClick)
    ) {
        AsyncImage(
            model = item.competition.imageUrl ?: item.sampleImageUrl,
            contentDescription = item.competition.name,
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(DarkSurfaceVar),
            contentScale = ContentScale.Crop
        )
        Column(Modifier.padding(8.dp)) {
            Text(item.competition.name, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("${item.count} videos", style = MaterialTheme.typography.labelSmall, color = VividGreen)
        }
    }
}

// ── Competition detail ──

@Composable
fun CompetitionDetailScreen(model: HighlightsViewModel, onBack: () -> Unit) {
    val competition by model.selectedComp.collectAsState()
    val highlights by model.competitionHighlights.collectAsState()
    val adBanner by model.adBanner.collectAsState()
    // Holds team names, not TeamFilter objects, and lives only while this view is shown, so
    // reopening a competition starts unfiltered.
    val selectedTeams = remember { mutableStateOf(setOf<String>()) }
    var showFilter by remember { mutableStateOf(false) }
    // Catches system back while the detail view is composed, so back returns to the grid instead
    // of leaving the tab.
    BackHandler(onBack = onBack)

    // Both sides of every highlight feed the list; null names are dropped, the first image seen
    // for a name is kept, and names are sorted. Lions vs Bears plus Wolves vs (null) gives Bears,
    // Lions, Wolves.
    val teams: List<TeamFilter> = highlights
        .flatMap { listOf(it.team1Name to it.team1Image, it.team2Name to it.team2Image) }
        .mapNotNull { (name, image) -> name?.let { TeamFilter(it, image) } }
        .distinctBy { it.name }
        .sortedBy { it.name }
    // An empty set means no filter; otherwise a highlight stays when either team is selected. In
    // the example above, {Wolves} keeps only the second highlight and {Bears} only the first.
    val visible = if (selectedTeams.value.isEmpty()) highlights
    else highlights.filter { it.team1Name in selectedTeams.value || it.team2Name in selectedTeams.value }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = HighlightsComposableSingletons.backIcon)
            Text(
                competition?.name ?: "",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = { showFilter = true }) {
                // Green while any team is selected, marking the list as filtered.
                Icon(Icons.Default.FilterList, "Filter by Team", tint = if (selectedTeams.value.isEmpty()) Color.White else VividGreen)
            }
        }
        LazyColumn(Modifier.weight(1f)) {
            items(count = visible.size, key = { visible[it].id }) {
                CompetitionHighlightItemContent(visible)(this, it)
            }
        }
        AdBanner(adBanner)
    }

    // Choices apply as soon as a row toggles; Done and a tap outside only close the dialog, while
    // Clear All empties the set and leaves the dialog open.
    if (showFilter) {
        AlertDialog(
            onDismissRequest = { showFilter = false },
            title = HighlightsComposableSingletons.filterTitle,
            text = {
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    items(
                        count = teams.size,
                        key = TeamFilterKey({ (it as TeamFilter).name }, teams),
                        contentType = TeamFilterContentType(
                            TeamFilterDefaultContentType, teams
                        )
                    ) { TeamFilterItemContent(teams, selectedTeams)(this, it) }
                }
            },
            confirmButton = { TextButton(onClick = { showFilter = false }, content = HighlightsComposableSingletons.doneButtonContent) },
            dismissButton = { TextButton(onClick = { selectedTeams.value = emptySet() }, content = HighlightsComposableSingletons.clearAllButtonContent) },
            containerColor = DarkSurface
        )
    }
}

// ── Team filter toggles ──

// A tap on a team row: adds the team to the selection, or takes it out when it is checked
internal class TeamFilterRowToggle(
    private val isChecked: Boolean,
    private val team: TeamFilter,
    private val selectedTeams: MutableState<Set<String>>,
) : () -> Unit {
    /**
     * isChecked is the value captured when this object was built, not read at tap time; with
     * isChecked false and the set {Bears}, a tap on Lions gives {Bears, Lions}.
     */
    override fun invoke() {
        // A new set is assigned rather than the old one changed, which is what lets Compose see
        // the write and recompose.
        selectedTeams.value = if (isChecked) selectedTeams.value - team.name else selectedTeams.value + team.name
    }
}

// The checkbox of a team row: sets the team's place in the selection from the checkbox's value
internal class TeamFilterCheckedChange(
    private val team: TeamFilter,
    private val selectedTeams: MutableState<Set<String>>,
) : (Boolean) -> Unit {
    /**
     * The result depends only on the new checkbox value, so repeated true calls leave one copy:
     * {Lions} plus Lions stays {Lions}.
     */
    override fun invoke(checked: Boolean) {
        selectedTeams.value = if (checked) selectedTeams.value + team.name else selectedTeams.value - team.name
    }
}

// ── Highlight row ──

@Composable
fun HighlightListItem(highlight: HighlightItem) {
    val context = LocalContext.current
    // The whole row is the tap target; with no videoUrl a tap does nothing, otherwise the URL and
    // name go to PlayerActivity.start.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(DarkSurface)
            .clickable { highlight.videoUrl?.let { PlayerActivity.start(context, it, highlight.name) } }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = highlight.imageUrl,
            contentDescription = highlight.name,
            modifier = Modifier.width(110.dp).height(64.dp).clip(RoundedCornerShape(8.dp)).background(DarkSurfaceVar),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(10.dp))
        Column {
            Text(highlight.name, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // Missing team names print as empty text, so a highlight with neither team reads just
            // " vs ".
            Text(
                "${highlight.team1Name ?: ""} vs ${highlight.team2Name ?: ""}",
                style = MaterialTheme.typography.labelSmall,
                color = Color.White.copy(alpha = 0.7f)
            )
            Text(highlight.playedAt ?: "", style = MaterialTheme.typography.labelSmall, color = VividGreen)
        }
    }
}
