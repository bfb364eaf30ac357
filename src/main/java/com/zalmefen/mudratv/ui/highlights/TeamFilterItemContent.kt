/*
 * Draws one row of a team filter list for a lazy-list index. The item is cast to TeamFilter, and
 * the row counts as checked when the team's name is in the shared selectedTeams set. The same
 * MutableState is read here and handed to both callback objects, the row tap and the checkbox. A
 * row reads the set during composition, so a change to it recomposes each row that read it. Each
 * row shows a checkbox, a round badge holding the team image or initial, and the name, all tinted
 * green while checked.
 */
package com.zalmefen.mudratv.ui.highlights

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar
import com.zalmefen.mudratv.ui.theme.GreenContainer
import com.zalmefen.mudratv.ui.theme.VividGreen
import java.util.Locale

/**
 * Selection is keyed by team name, so two teams with the same name show as checked or unchecked
 * together.
 */
class TeamFilterItemContent(private val items: List<Any>, private val selectedTeams: MutableState<Set<String>>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Each index passed in must hold a TeamFilter; any other item throws ClassCastException
        // here.
        val team = items[index] as TeamFilter
        // Reading .value here subscribes this row to later changes of the selected set.
        val isChecked = selectedTeams.value.contains(team.name)
        // Keyed on isChecked and team, so the click handler is rebuilt whenever the checked state
        // flips and always holds this composition's value.
        val onToggle = remember(isChecked, team) {
            TeamFilterRowToggle(isChecked, team, selectedTeams)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(if (isChecked) VividGreen.copy(alpha = 0.1f) else Color.Transparent)
                .clickable(onClick = onToggle)
                .padding(vertical = 6.dp, horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed only on team, so this handler survives checked-state changes; Checkbox passes
            // it the new Boolean on each call.
            val onCheckedChange = remember(team) {
                TeamFilterCheckedChange(team, selectedTeams)
            }
            Checkbox(
                checked = isChecked,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = VividGreen,
                    uncheckedColor = Color.White.copy(alpha = 0.4f),
                    checkmarkColor = GreenContainer
                )
            )
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(DarkSurfaceVar),
                contentAlignment = Alignment.Center
            ) {
                // Null, empty or whitespace-only URLs fall back to the initial; otherwise the
                // image loads with a crossfade, fitted inside 3dp padding.
                if (!team.imageUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(team.imageUrl)
                            .crossfade(true)
                            .build(),
                        contentDescription = team.name,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(3.dp),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    // Locale.ROOT keeps casing independent of the device language; "arsenal" shows
                    // "A", and an empty name shows nothing.
                    Text(text = team.name.take(1).uppercase(Locale.ROOT), color = VividGreen, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = team.name,
                style = MaterialTheme.typography.bodyMedium,
                color = if (isChecked) VividGreen else Color.White,
                fontWeight = if (isChecked) FontWeight.SemiBold else FontWeight.Normal
            )
        }
    }
}
