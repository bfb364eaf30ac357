/*
 * Renders single screens with createComposeRule under Robolectric against the shared test backend,
 * covering home, live TV, matches, highlights and the playlist player through visible text, clicks
 * and the intents the screens start. DeclareComponentActivity is the outer rule around the compose
 * rule. count and await inspect semantics nodes by text, and nextStartedIntent reads back each
 * player launch.
 */
package com.zalmefen.mudratv

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalmefen.mudratv.ui.highlights.HighlightsScreen
import com.zalmefen.mudratv.ui.home.HomeScreen
import com.zalmefen.mudratv.ui.livematches.LiveMatchesScreen
import com.zalmefen.mudratv.ui.livetv.LiveTVScreen
import com.zalmefen.mudratv.ui.player.PlayerActivity
import com.zalmefen.mudratv.ui.player.PlayerViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalmefen.mudratv.ui.theme.MudraTvTheme
import android.app.Application
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class ScreensTest {

    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(DeclareComponentActivity()).around(compose)

    private val server = TestBackend.server

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Polls for up to ten seconds until at least one node shows the text.
     */
    private fun await(text: String) = compose.waitUntil(10_000) { count(text) > 0 }

    @Test
    fun homeShowsMatchesFeaturedItemsAndHighlights() {
        compose.setContent { MudraTvTheme { HomeScreen() } }
        await("Barcelona")
        await("Real Madrid vs Bayern")
        compose.onNodeWithText("Live Football").assertExists()
    }

    @Test
    fun liveTvSearchGroupsAndSportikaTap() {
        compose.setContent { MudraTvTheme { LiveTVScreen() } }
        await("Sportika Arena")
        // Before a group is chosen, the news channel is absent. Choosing "News" shows it and hides
        // Arena, and searching "arena" reverses that.
        assertEquals(0, count("Mudra News"))
        compose.onNodeWithText("News").performClick()
        await("Mudra News")
        assertEquals(0, count("Sportika Arena"))
        compose.onNodeWithText("Search channels").performTextInput("arena")
        await("Sportika Arena")
        assertEquals(0, count("Mudra News"))

        compose.onNodeWithText("Sportika Arena").performClick()
        // the stream arrives from the backend, then the screen starts the player
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // Tapping a Sportika channel first fetches its stream. The loop polls up to 200 times,
        // about ten seconds with 50 ms sleeps, until an activity start has been recorded.
        repeat(200) { if (app.peekNextStartedActivity() == null) compose.waitForIdle().also { Thread.sleep(50) } }
        val intent = nextStartedIntent()
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        // The player intent must carry the backend's DASH manifest URL, the "dash" format, and a
        // DRM extra that contains the key string served by the backend.
        assertTrue(intent.getStringExtra("extra_stream_url")!!.endsWith("/sportika/arena/manifest.mpd"))
        assertEquals("dash", intent.getStringExtra("extra_stream_format"))
        assertTrue(intent.getStringExtra("extra_stream_drm")!!.contains("ERERERERERERERERERERERE"))
    }

    @Test
    fun matchesShowBothFeedsAndRetryAfterAnHttpError() {
        // Only the first "fmp-live" request fails, so Retry must load the matches. The "Live
        // Streams" tab then shows the other feed.
        server.failNext("fmp-live", 500)
        compose.setContent { MudraTvTheme { LiveMatchesScreen() } }
        await("Live: HTTP 500")
        compose.onNodeWithText("Retry").performClick()
        await("Barcelona")
        compose.onNodeWithText("Live Streams").performClick()
        await("Ajax")
    }

    @Test
    fun highlightsCompetitionDetailTeamFilterAndPlay() {
        compose.setContent { MudraTvTheme { HighlightsScreen() } }
        await("Champions League")
        compose.onNodeWithText("Champions League").performClick()
        await("PSG vs Inter")
        compose.onNodeWithText("Real Madrid vs Bayern").assertExists()
        // Filtering the competition by "PSG" must remove the Real Madrid match. Tapping the PSG
        // match then starts the player with its stream URL and name.
        compose.onNodeWithContentDescription("Filter by Team").performClick()
        compose.onNodeWithText("PSG").performClick()
        compose.onNodeWithText("Done").performClick()
        compose.waitUntil(10_000) { count("Real Madrid vs Bayern") == 0 }

        compose.onNodeWithText("PSG vs Inter").performClick()
        val intent = nextStartedIntent()
        assertTrue(intent.getStringExtra("extra_stream_url")!!.endsWith("/video/h2.m3u8"))
        assertEquals("PSG vs Inter", intent.getStringExtra("extra_stream_name"))
    }

    @Test
    fun playlistPlayerLoadsGroupsAndRemembersTheChosenChannel() {
        val m3u = servePlaylist()
        try {
            // With the URL typed in and loaded, choosing "Kids" hides "One". Tapping "Two" must
            // then be recorded as the selected channel in the activity's own PlayerViewModel,
            // which is fetched through ViewModelProvider.
            ActivityScenario.launch(PlayerActivity::class.java).use { scenario ->
                compose.onNodeWithText("Playlist URL").performTextInput(m3u.playlistUrl)
                compose.onNodeWithText("Load").performClick()
                await("One")
                compose.onNodeWithText("Kids").performClick()
                compose.waitUntil(10_000) { count("One") == 0 }
                compose.onNode(hasText("Two") and hasClickAction()).performClick()
                var model: PlayerViewModel? = null
                scenario.onActivity { model = ViewModelProvider(it)[PlayerViewModel::class.java] }
                compose.waitUntil(10_000) { model!!.selectedChannelId.value == "Two" }
            }
        } finally {
            m3u.stop(0)
        }
    }
}
