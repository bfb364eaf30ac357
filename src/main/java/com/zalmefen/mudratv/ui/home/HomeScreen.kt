/*
 * Lays out the home tab as one vertical list: an ad slider, a fixed row of three promo cards, a
 * row of live match cards, an ad, a row of featured highlights and a second ad. Each list comes
 * from HomeViewModel as a collected flow, except the promo cards, which are the constant
 * featuredItems. Each titled row is a single item of the outer list holding its own horizontal
 * list, built by section. HighlightFeaturedCard is also used by the highlights tab.
 */
package com.zalmefen.mudratv.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zalmefen.mudratv.data.model.HighlightItem
import com.zalmefen.mudratv.data.model.LiveMatch
import com.zalmefen.mudratv.ui.AdBanner
import com.zalmefen.mudratv.ui.livematches.MatchSummary
import com.zalmefen.mudratv.ui.player.PlayerActivity
import com.zalmefen.mudratv.ui.theme.DarkSurface
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratv.ui.theme.VividGreen

/**
 * Constant Featured row; each entry gives FeaturedCard its gradient colours, color1 and color2,
 * and badge text, and the row's key lambda reads title, so titles should stay distinct.
 */
private val featuredItems = listOf(
    FeaturedItem("Live Football", "Every league, every match day", Color(0xFF00C853), Color(0xFF004D40), "LIVE"),
    FeaturedItem("World Cup 2026", "Jun 11 – Jul 19 · 48 teams", Color(0xFFE9B44C), Color(0xFF3E2000), "NEW"),
    FeaturedItem("Highlights", "Goals and recaps in HD", Color(0xFF2962FF), Color(0xFF0D1340), "HD"),
)

// ── Screen ──

@Composable
fun HomeScreen(model: HomeViewModel = viewModel()) {
    val slider by model.homeSlider.collectAsState()
    val banner1 by model.banner1.collectAsState()
    val banner2 by model.banner2.collectAsState()
    val fmpMatches by model.fmpMatches.collectAsState()
    val fmpLoading by model.fmpLoading.collectAsState()
    val highlights by model.featuredHighlights.collectAsState()

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentPadding = PaddingValues(bottom = 16.dp)
    ) {
        // The slider reuses AdBanner at 160 dp instead of the default 90 dp.
        item { AdBanner(slider, height = 160.dp) }
        section("Featured") {
            items(
                count = featuredItems.size,
                key = HomeFeaturedKey({ (it as FeaturedItem).title }, featuredItems),
                contentType = HomeFeaturedContentType(
                    HomeFeaturedDefaultContentType, featuredItems
                )
            ) { HomeFeaturedItemContent(featuredItems)(this, it) }
        }
        section("Live Scores") {
            // While fmpLoading is true, three placeholder cards stand in for matches; after that
            // an empty match list leaves only the title.
            if (fmpLoading) {
                items(3, itemContent = HomeComposableSingletons.shimmerMatchItem)
            } else {
                items(
                    count = fmpMatches.size,
                    key = HomeMatchKey({ (it as LiveMatch).id }, fmpMatches),
                    contentType = HomeMatchContentType(
                        HomeMatchDefaultContentType, fmpMatches
                    )
                ) { HomeMatchItemContent(fmpMatches)(this, it) }
            }
        }
        // Banners are plain items between sections; an empty ad list leaves an item with nothing
        // drawn in it.
        item { AdBanner(banner1) }
        section("Featured Highlights") {
            items(
                count = highlights.size,
                key = HomeHighlightKey({ (it as HighlightItem).id }, highlights),
                contentType = HomeHighlightContentType(
                    HomeHighlightDefaultContentType, highlights
                )
            ) { HomeHighlightItemContent(highlights)(this, it) }
        }
        item { AdBanner(banner2) }
    }
}

/** A titled horizontal row of the home screen. */
private fun LazyListScope.section(title: String, row: LazyListScope.() -> Unit) {
    // Title and row share one outer item, so a heading and its cards scroll in and out together;
    // the row builder runs in the inner LazyRow's scope.
    item {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp)
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            content = row
        )
    }
}

// ── Cards ──

/** Loading placeholder of a match card. */
@Composable
fun ShimmerMatchCard() {
    // 220 dp wide like FmpMatchCard, so the row keeps its card width when real matches replace the
    // placeholders.
    Card(
        modifier = Modifier.width(220.dp).height(120.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = DarkSurface)
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Bars at 50%, 90% and 70% of the inner width; a 220 dp card less 2 × 12 dp padding
            // leaves 196 dp, so 98, 176.4 and 137.2 dp.
            listOf(0.5f, 0.9f, 0.7f).forEach { fraction ->
                Box(
                    Modifier.fillMaxWidth(fraction).height(14.dp)
                        .clip(RoundedCornerShape(4.dp)).background(DarkSurfaceVar)
                )
            }
        }
    }
}

@Composable
internal fun FeaturedCard(item: FeaturedItem) {
    // The gradient runs from color1 to color2; the badge sits at the Box's default top-start
    // corner and the title block is pinned bottom-start.
    Box(
        modifier = Modifier
            .width(260.dp)
            .height(130.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.linearGradient(listOf(item.color1, item.color2)))
            .padding(14.dp)
    ) {
        Text(
            item.badge,
            color = Color.Black,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(VividGreen)
                .padding(horizontal = 6.dp, vertical = 2.dp)
        )
        Column(Modifier.align(Alignment.BottomStart)) {
            Text(item.title, color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(item.subtitle, color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.labelMedium)
        }
    }
}

@Composable
fun HighlightFeaturedCard(highlight: HighlightItem) {
    val context = LocalContext.current
    Card(
        modifier = Modifier.width(240.dp).clickable {
            highlight.videoUrl?.let { PlayerActivity.start(context, it, highlight.name) }
        },
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = DarkSurface)
    ) {
        AsyncImage(
            model = highlight.imageUrl,
            contentDescription = highlight.name,
            modifier = Modifier.fillMaxWidth().height(120.dp).background(DarkSurfaceVar),
            contentScale = ContentScale.Crop
        )
        Column(Modifier.padding(10.dp)) {
            Text(highlight.name, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                "${highlight.team1Name ?: ""} vs ${highlight.team2Name ?: ""}",
                style = MaterialTheme.typography.labelSmall,
                color = Color.White.copy(alpha = 0.7f)
            )
            Text(highlight.playedAt ?: "", style = MaterialTheme.typography.labelSmall, color = VividGreen)
        }
    }
}

@Composable
fun FmpMatchCard(match: LiveMatch) {
    Card(
        modifier = Modifier.width(220.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = DarkSurface)
    ) {
        // Match content comes from MatchSummary of the live matches screen; this card adds only
        // width, shape and colour.
        Column(Modifier.padding(12.dp)) { MatchSummary(match) }
    }
}
