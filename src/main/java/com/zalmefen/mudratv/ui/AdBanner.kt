/*
 * Shows ad images in a horizontal strip, one ad per row width, each loaded from its imageUrl;
 * tapping an ad with a non-blank link hands the link to an ACTION_VIEW intent.
 */
package com.zalmefen.mudratv.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zalmefen.mudratv.data.model.AdItem
import com.zalmefen.mudratv.ui.theme.DarkSurfaceVar

/** A row of rotating ads of one placement; a tap opens the ad's link. */
@Composable
fun AdBanner(ads: List<AdItem>, height: Dp = 90.dp) {
    // An empty list draws nothing, so callers can place the banner without a check and it takes no
    // space until ads arrive.
    if (ads.isEmpty()) return
    val context = LocalContext.current
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Ad ids are item keys and must be unique in one list; fillParentMaxWidth makes each ad as
        // wide as the row, so one ad fills the view at a time.
        items(ads, key = { it.id }) { ad ->
            AsyncImage(
                model = ad.imageUrl,
                contentDescription = "Ad ${ad.id}",
                modifier = Modifier
                    .fillParentMaxWidth()
                    .height(height)
                    .clip(RoundedCornerShape(12.dp))
                    .background(DarkSurfaceVar)
                    .clickable(enabled = !ad.link.isNullOrBlank()) {
                        // Reached only for a non-blank link, because the clickable is disabled
                        // otherwise.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)))
                    },
                contentScale = ContentScale.Crop
            )
        }
    }
}
