package com.zalmefen.mudratv.ui.highlights

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zalmefen.mudratv.data.model.HighlightItem
import com.zalmefen.mudratv.ui.player.PlayerActivity
import com.zalmefen.mudratv.ui.theme.DarkSurface
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratv.ui.theme.VividGreen

// ── Team filter toggles ──

// A tap on a team row: adds the team to the selection, or takes it out when it is checked
internal class HighlightsScreenCompetitionDetailScreenClosure5x1x1x2x1x1(
    private val isChecked: Boolean,
    private val team: TeamFilter,
    private val selectedTeams: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        selectedTeams.value = if (isChecked) selectedTeams.value - team.name else selectedTeams.value + team.name
    }
}

// The checkbox of a team row: sets the team's place in the selection from the checkbox's value
internal class HighlightsScreenCompetitionDetailScreenClosure5x1x1x2x2x1x1(
    private val team: TeamFilter,
    private val selectedTeams: MutableState<Set<String>>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        selectedTeams.value = if (checked) selectedTeams.value + team.name else selectedTeams.value - team.name
    }
}

// ── Highlight row ──

@Composable
fun HighlightListItem(highlight: HighlightItem) {
    val context = LocalContext.current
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
            Text(
                "${highlight.team1Name ?: ""} vs ${highlight.team2Name ?: ""}",
                style = MaterialTheme.typography.labelSmall,
                color = Color.White.copy(alpha = 0.7f)
            )
            Text(highlight.playedAt ?: "", style = MaterialTheme.typography.labelSmall, color = VividGreen)
        }
    }
}
