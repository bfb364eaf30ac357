/*
 * Holds fixed composable lambdas for the live matches screen: a 4 dp vertical gap for the match
 * list and the icon-plus-label contents of the watch and retry buttons. Each lambda is stored once
 * as a value, so callers pass the same instance as list-item or button content instead of building
 * a new one.
 */
package com.zalmefen.mudratv.ui.livematches

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Both buttons use a 16 dp icon with a null content description, so screen readers get the meaning
 * from the text beside it. Their layouts differ in two ways: the watch button uses a 4 dp gap and
 * a bold labelMedium label, while the retry button uses a 6 dp gap and the default text style.
 */
internal object LiveMatchesComposableSingletons {
  // Small gap placed as its own item in the match list.
  internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(4.dp))
  }

  // Content of the "Watch" button on a match card.
  internal val watchButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(modifier = Modifier.width(4.dp))
    Text(
      text = "Watch",
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.labelMedium,
    )
  }

  // Content of the "Retry" button shown on errors.
  internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(modifier = Modifier.width(6.dp))
    Text(text = "Retry")
  }
}
