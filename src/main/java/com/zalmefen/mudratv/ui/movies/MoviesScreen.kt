/*
 * Shows a fixed, in-memory movie list as a two-column grid of cards, with a scrollable row of
 * genre tabs that filters it. MoviesScreen holds the selected tab index as Compose state. Each tap
 * recomposes the screen, which recomputes the visible subset and hands each entry to MovieCard.
 * MovieCard draws one card from the entry's title, year, genre, rating and color: a gradient
 * poster with the title and a rating badge, then a caption.
 */
package com.zalmefen.mudratv.ui.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmefen.mudratv.ui.theme.CyanAccent
import com.zalmefen.mudratv.ui.theme.DarkSurface
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratv.ui.theme.VividGreen

/**
 * Movies Screen
 *
 * - Horizontal genre tab bar
 * - 2-column grid of movie cards
 */

private val movies = listOf(
    Movie("Dune: Part Two",   "2024", "Action",  "8.5", Color(0xFF1A0E00)),
    Movie("Oppenheimer",      "2023", "Drama",   "8.9", Color(0xFF001A33)),
    Movie("The Batman",       "2022", "Action",  "7.8", Color(0xFF0D0D1A)),
    Movie("Interstellar",     "2014", "Sci-Fi",  "8.7", Color(0xFF001A0D)),
    Movie("Inception",        "2010", "Sci-Fi",  "8.8", Color(0xFF1A1A00)),
    Movie("The Dark Knight",  "2008", "Action",  "9.0", Color(0xFF0D0A00)),
    Movie("Avatar 3",         "2025", "Sci-Fi",  "—",   Color(0xFF001A1A)),
    Movie("Gladiator II",     "2024", "Action",  "7.5", Color(0xFF1A0000)),
    Movie("Poor Things",      "2023", "Drama",   "7.9", Color(0xFF0A001A)),
    Movie("Mission: Imp.",    "2023", "Action",  "7.7", Color(0xFF001A0A)),
    Movie("Past Lives",       "2023", "Romance", "7.9", Color(0xFF1A0D00)),
    Movie("John Wick 4",      "2023", "Action",  "7.7", Color(0xFF0D001A)),
)

/**
 * Tab positions index this list directly, so index 0 must stay "All" and the other names must
 * match the genre strings used in the movie list exactly. A name with no matching movie would give
 * an empty grid.
 */
private val genres = listOf("All", "Action", "Sci-Fi", "Drama", "Romance")

@Composable
fun MoviesScreen() {
    // The index survives recompositions while the screen stays in the composition. Because it uses
    // remember rather than rememberSaveable, it is not kept across saved-state restoration.
    var selectedTab by remember { mutableIntStateOf(0) }

    // The filter reruns on every recomposition and compares strings exactly. For example, index 2
    // picks "Sci-Fi" and yields Interstellar, Inception and Avatar 3 in list order.
    val visible = if (selectedTab == 0) movies
    else movies.filter { it.genre == genres[selectedTab] }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // ── Genre tabs ───────────────────────────────────────────────────────
        ScrollableTabRow(
            selectedTabIndex = selectedTab,
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = VividGreen,
            edgePadding = 16.dp
        ) {
            // The tab order follows the genres list, so idx is the same value the filter uses to
            // look up genres[selectedTab].
            genres.forEachIndexed { idx, genre ->
                Tab(
                    selected = selectedTab == idx,
                    onClick = { selectedTab = idx }
                ) {
                    Text(
                        text = genre,
                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 12.dp)
                    )
                }
            }
        }

        // ── Movie grid ───────────────────────────────────────────────────────
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // No key is given, so the grid tracks items by position within the current filtered
            // list.
            items(visible) { movie ->
                MovieCard(movie = movie)
            }
        }
    }
}

// ── Movie card ────────────────────────────────────────────────────────────────
@Composable
internal fun MovieCard(movie: Movie) {
    // MovieCard takes no modifier and sets no width. Its width comes from the grid cell it is
    // placed in.
    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = DarkSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // The poster box uses a 2:3 aspect ratio, so its height is 1.5 times the card width. The
        // gradient runs from the movie's own color at the top to the shared surface variant at the
        // bottom.
        Column {
            // Poster (gradient placeholder)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f / 3f)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(movie.color, DarkSurfaceVar)
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // First two title words as poster art
                Text(
                    text = movie.title.split(" ").take(2).joinToString("\n"),
                    color = Color.White.copy(alpha = 0.25f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black,
                    lineHeight = 20.sp
                )
                // Rating badge
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color.Black.copy(alpha = 0.6f))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    // The rating is shown as given, so an unrated entry stored as "—" appears as
                    // "★ —". In the badge's modifier chain, padding before clip leaves an 8dp gap
                    // from the corner, and padding after background pads inside the dark pill.
                    Text("★ ${movie.rating}", color = VividGreen, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }

            // Title + year
            Column(modifier = Modifier.padding(10.dp)) {
                // Long titles are cut to a single line, which keeps captions the same height
                // across a grid row.
                Text(
                    text = movie.title,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1
                )
                // The poster text keeps at most the first two space-separated words, one per line.
                // For example, "Dune: Part Two" becomes "Dune:" over "Part", while "Oppenheimer"
                // stays on one line.
                Spacer(Modifier.height(2.dp))
                // This caption joins year and genre with a middle dot, for example "2024 ·
                // Action".
                Text(
                    text = "${movie.year} · ${movie.genre}",
                    style = MaterialTheme.typography.labelSmall,
                    color = CyanAccent.copy(alpha = 0.8f)
                )
            }
        }
    }
}
