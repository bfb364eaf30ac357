/*
 * Composable lambdas are stored as object properties, so every use refers to the same instance;
 * the ones with a RowScope receiver fit row-laid slots such as Material3 button content.
 */
package com.zalmefen.mudratv.ui.highlights

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalmefen.mudratv.ui.theme.VividGreen

// Fixed composable content shared by the highlights screen.
internal object HighlightsComposableSingletons {
    val filterTitle: @Composable () -> Unit = {
        Text("Filter by Team", fontWeight = FontWeight.Bold)
    }
    /**
     * The icon passes a null content description, so the Retry text alone labels this content for
     * accessibility.
     */
    val retryButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Refresh, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Retry")
    }
    /**
     * Half-alpha white mutes this label beside the bold green Done label.
     */
    val clearAllButtonContent: @Composable RowScope.() -> Unit = {
        Text("Clear all", color = Color.White.copy(alpha = 0.5f))
    }

    /**
     * A null content description leaves this icon unlabeled for accessibility.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, null, tint = VividGreen)
    }

    val doneButtonContent: @Composable RowScope.() -> Unit = {
        Text("Done", color = VividGreen, fontWeight = FontWeight.Bold)
    }
}
