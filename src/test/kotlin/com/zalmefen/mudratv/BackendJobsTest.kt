/*
 * Drives the app's view models and repositories against the shared local test backend under
 * Robolectric, covering accounts, ads, app config, home, both match feeds, highlights, live TV,
 * the world cup and playlist loading. Each test builds the objects it needs and then waits on
 * their state flows until a value passes the given predicate. A few tests stop the server, make
 * one named endpoint fail once, or edit its config to reach error paths. Config edits and server
 * stops are undone in finally blocks, because TestBackend.server is one object shared by every
 * test class here. setUp clears the stored preferences and builds a fresh AuthViewModel, so each
 * test starts signed out.
 */
package com.zalmefen.mudratv

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zalmefen.mudratv.data.TokenHolder
import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.model.LiveMatch
import com.zalmefen.mudratv.data.model.LoginRequest
import com.zalmefen.mudratv.data.preferences.UserPreferences
import com.zalmefen.mudratv.data.repository.AdsRepository
import com.zalmefen.mudratv.data.repository.AuthRepository
import com.zalmefen.mudratv.ui.AppConfigState
import com.zalmefen.mudratv.ui.AppConfigViewModel
import com.zalmefen.mudratv.ui.auth.AuthUiState
import com.zalmefen.mudratv.ui.auth.AuthViewModel
import com.zalmefen.mudratv.ui.highlights.HighlightState
import com.zalmefen.mudratv.ui.highlights.HighlightsViewModel
import com.zalmefen.mudratv.ui.home.HomeViewModel
import com.zalmefen.mudratv.ui.livematches.LiveMatchesViewModel
import com.zalmefen.mudratv.ui.livematches.MatchListState
import com.zalmefen.mudratv.ui.livetv.LiveTVViewModel
import com.zalmefen.mudratv.ui.livetv.LiveTvItem
import com.zalmefen.mudratv.ui.player.PlayerViewModel
import com.zalmefen.mudratv.ui.player.PlaylistState
import com.zalmefen.mudratv.ui.worldcup.WcState
import com.zalmefen.mudratv.ui.worldcup.WorldCupViewModel
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = TestBackend.server
    /**
     * This is the same UserPreferences instance that setUp hands to AuthRepository, so tests read
     * the stored token directly from what the view model wrote.
     */
    private val prefs = UserPreferences(app)
    private lateinit var auth: AuthViewModel

    @Before
    fun setUp() {
        // Preferences are cleared before the view model is built, so no token or user from an
        // earlier test reaches the new AuthViewModel.
        onMain { prefs.clear() }
        auth = AuthViewModel(AuthRepository(prefs), app)
    }

    /**
     * Returns only after registerState reaches Success. Callers then rely on a stored token, and
     * on the password "secret1", which later logins reuse.
     */
    private fun register(email: String) {
        auth.register("Test User", email, true, "secret1")
        auth.registerState.awaitValue { it == AuthUiState.Success }
    }

    // ── Accounts ──

    @Test
    fun registerStoresTheTokenAndLoginErrorsShowTheServerMessage() {
        val logged = mutableListOf<String>()
        // Records sent to the java.util.logging logger named after OkHttpClient are captured for
        // the whole registration. The list is locked because records can be published from
        // OkHttp's own threads.
        val okHttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { synchronized(logged) { logged += record.message } }
            override fun flush() {}
            override fun close() {}
        }
        okHttpLog.addHandler(handler)
        try {
            register("reg@mudra.test")
        } finally {
            // The handler is detached even if registration fails, so it never stays on the
            // process-wide logger for later tests.
            okHttpLog.removeHandler(handler)
        }
        // The persisted token and the in-memory TokenHolder value must match after registering.
        val token = onMain { prefs.authToken.first() }!!
        assertEquals(token, TokenHolder.token)
        assertTrue(logged.isNotEmpty())
        // Network logging must happen, yet no captured message may contain the password or the
        // issued token.
        assertFalse(logged.any { "secret1" in it || token in it })
        assertEquals("reg@mudra.test", auth.userData.awaitValue { it != null }!!.email)

        // Each failure text comes from the server: a wrong password, a blank name, and the email
        // this test has already registered.
        auth.login("reg@mudra.test", true, "wrong")
        assertEquals(AuthUiState.Failure("Invalid credentials."), auth.loginState.awaitValue { it is AuthUiState.Failure })
        auth.register("", "other@mudra.test", true, "secret1")
        assertEquals(AuthUiState.Failure("The name field is required."), auth.registerState.awaitValue { it is AuthUiState.Failure })
        auth.register("Again", "reg@mudra.test", true, "secret1")
        assertEquals(AuthUiState.Failure("The email has already been taken."), auth.registerState.awaitValue { it is AuthUiState.Failure })
    }

    @Test
    fun refreshMeAndRemovingDevices() {
        register("devices@mudra.test")
        // The far-future expiry makes the account active, so refreshMe must report the plan name
        // and hasPlan becomes true.
        server.activate("devices@mudra.test", "2999-01-01T00:00:00Z")
        auth.refreshMe()
        assertEquals("Premium", auth.userData.awaitValue { it?.plan != null }!!.plan!!.name)
        assertEquals(true, auth.hasPlan.awaitValue { it == true })

        // A second device signs in to the same account, and is removed from this one
        onMain { ApiClient.api.login(LoginRequest(email = "devices@mudra.test", password = "secret1", deviceId = "tablet-2")) }
        var result: Triple<Boolean, String, Boolean>? = null
        // The callback delivers (ok, message, needsLogin) asynchronously. It is stored in a Triple
        // and polled with waitUntil.
        auth.removeDevice("tablet-2") { ok, msg, needsLogin -> result = Triple(ok, msg, needsLogin) }
        waitUntil { result != null }
        assertEquals(Triple(true, "Device removed.", false), result)
        // After "tablet-2" is removed, only "unknown" is left, which is the device id this test's
        // own session uses.
        assertEquals(listOf("unknown"), auth.userData.awaitValue { it?.devices?.size == 1 }!!.devices!!.map { it.deviceId })

        result = null
        // Removing the device this session runs on sets needsLogin to true, and both the stored
        // token and TokenHolder must then be cleared.
        auth.removeDevice("unknown") { ok, msg, needsLogin -> result = Triple(ok, msg, needsLogin) }
        waitUntil { result != null }
        assertEquals(Triple(true, "This device has been removed.", true), result)
        assertNull(onMain { prefs.authToken.first() })
        assertNull(TokenHolder.token)
    }

    @Test
    fun logoutClearsAndAPersistedTokenIsSentAgain() {
        register("persist@mudra.test")
        val token = TokenHolder.token
        // With TokenHolder emptied, getPersistedToken must still return the stored token. The
        // lastAuthorization check then shows that the next request sends it as a Bearer header
        // again.
        TokenHolder.token = null
        assertEquals(token, onMain { auth.getPersistedToken() })
        onMain { ApiClient.api.getAppConfig() }
        assertEquals("Bearer $token", server.lastAuthorization)

        var done = false
        // done is set from the logout callback. Afterwards the old token must get a 401 from the
        // me endpoint, so the session ends on the server too, not only locally.
        auth.logout { done = true }
        waitUntil { done }
        assertNull(onMain { prefs.authToken.first() })
        assertNull(TokenHolder.token)
        assertEquals(401, onMain { ApiClient.api.me("Bearer $token") }.code())
    }

    // ── Content ──

    @Test
    fun adsAreFetchedOnceForEveryPlacement() = onMain {
        // Emptying the ads cache first means the request count below measures only this test. All
        // three placements must be served from a single ads request, which is why the check is
        // before + 1.
        AdsRepository.invalidate()
        val before = server.requests("ads")
        assertEquals(listOf(2, 1), AdsRepository.homeSlider().map { it.id })
        assertEquals(3, AdsRepository.banner1().single().id)
        assertEquals(7, AdsRepository.highlightsBanner().single().id)
        assertEquals(before + 1, server.requests("ads"))
    }

    @Test
    fun appConfigReadyUpdateAndNetworkError() {
        // With the default config, needsUpdate is false. A forced update with "7.0" flips it to
        // true, and the finally block puts back false and "6.0" for other tests.
        assertEquals(false, (AppConfigViewModel().state.awaitValue { it is AppConfigState.Ready } as AppConfigState.Ready).needsUpdate)
        server.config.addProperty("mobile_force_update", true)
        server.config.addProperty("mobile_app_version", "7.0")
        try {
            assertEquals(true, (AppConfigViewModel().state.awaitValue { it is AppConfigState.Ready } as AppConfigState.Ready).needsUpdate)
        } finally {
            server.config.addProperty("mobile_force_update", false)
            server.config.addProperty("mobile_app_version", "6.0")
        }
        // With the server stopped, a new AppConfigViewModel must end in NetworkError. The server
        // restarts even if that wait fails.
        server.stop()
        try {
            AppConfigViewModel().state.awaitValue { it == AppConfigState.NetworkError }
        } finally {
            server.start()
        }
    }

    @Test
    fun homePutsLiveMatchesFirstAndShowsFeaturedHighlights() {
        // Visits are counted before the view model exists. The new visit is awaited separately
        // because it may be recorded after the content has loaded.
        val visits = server.pageVisits("home")
        val home = HomeViewModel()
        home.fmpLoading.awaitValue { !it }
        // Matches 102 and 103 must come before 101. The test name ties this order to live matches
        // being placed first.
        assertEquals(listOf(102, 103, 101), home.fmpMatches.value.map { it.id })
        assertEquals(listOf(1, 3), home.featuredHighlights.awaitValue { it.isNotEmpty() }.map { it.id })
        waitUntil { server.pageVisits("home") == visits + 1 }
    }

    @Test
    fun liveMatchesLoadsBothFeedsAndShowsHttpErrors() {
        val matches = LiveMatchesViewModel()
        // Both feeds load when the view model is created. The second feed's matches must be tagged
        // SOURCE_SOCO, and its first match must be live.
        val fmp = matches.fmpState.awaitValue { it is MatchListState.Success } as MatchListState.Success
        assertEquals(3, fmp.matches.size)
        val soco = matches.socoState.awaitValue { it is MatchListState.Success } as MatchListState.Success
        assertEquals(listOf(LiveMatch.SOURCE_SOCO, LiveMatch.SOURCE_SOCO), soco.matches.map { it.source })
        assertTrue(soco.matches.first().isLive)

        // Only the next "soco-live" request fails. loadAll reloads both feeds, and the error text
        // carries the "SocoLive: " prefix.
        server.failNext("soco-live", 500)
        matches.loadAll()
        assertEquals(MatchListState.Error("SocoLive: HTTP 500"), matches.socoState.awaitValue { it is MatchListState.Error })
    }

    @Test
    fun highlightsCompetitionsLatestFeaturedAndSelection() {
        val model = HighlightsViewModel()
        model.state.awaitValue { it is HighlightState.Success }
        val comps = model.competitions.awaitValue { it.size == 2 }
        // Competitions come with counts 2 and 1. The sample image is a relative path resolved
        // against the server root, that is the base URL with "api/" removed.
        assertEquals(listOf(2, 1), comps.map { it.count })
        assertEquals(server.baseUrl.removeSuffix("api/") + "img/rma.png", comps[0].sampleImageUrl)
        assertEquals(listOf(2, 1, 3), model.latestHighlights.awaitValue { it.isNotEmpty() }.map { it.id })
        assertEquals(listOf(1, 3), model.featuredHighlights.awaitValue { it.isNotEmpty() }.map { it.id })
        // Selecting the second competition narrows its list to highlight 3. The ad banner is the
        // same id-7 ad that highlightsBanner returns in the ads test.
        model.selectCompetition(comps[1].competition)
        assertEquals(listOf(3), model.competitionHighlights.awaitValue { it.isNotEmpty() }.map { it.id })
        assertEquals(7, model.adBanner.awaitValue { it.isNotEmpty() }.single().id)
    }

    @Test
    fun liveTvGroupsFilterSearchAndSportikaStream() {
        val model = LiveTVViewModel()
        model.isLoading.awaitValue { !it }
        // There are four groups in this order, and the unfiltered list has three items. Choosing
        // "News" leaves one MyChannel, and searching "junior" then yields the Sportika item with
        // slug "sportika-junior".
        assertEquals(listOf("Sports", "Kids", "Movies", "News"), model.groups.awaitValue { it.isNotEmpty() })
        assertEquals(3, model.items.awaitValue { it.size == 3 }.size)
        model.setGroup("News")
        assertTrue(model.items.awaitValue { it.size == 1 }.single() is LiveTvItem.MyChannel)
        model.setSearch("junior")
        assertEquals("sportika-junior", (model.items.awaitValue { it.size == 1 && it[0] is LiveTvItem.Sportika }.single() as LiveTvItem.Sportika).channel.slug)

        // The arena stream comes back as DASH with ClearKey DRM. Fetching an unknown slug must
        // leave streamResult null once loading ends, so the earlier arena result does not survive
        // a failed fetch.
        model.fetchSportikaStream("sportika-arena")
        val stream = model.streamResult.awaitValue { it != null }!!
        assertTrue(stream.isDash)
        assertEquals("clearkey", stream.drmType)
        model.fetchSportikaStream("missing")
        model.streamLoading.awaitValue { !it }
        assertNull(model.streamResult.value)
    }

    @Test
    fun worldCupGroupsByLetterAndShowsHttpAndNetworkErrors() {
        // Groups are keyed by letter and teams are keyed by name, with three matches in total.
        val state = WorldCupViewModel().state.awaitValue { it is WcState.Success } as WcState.Success
        assertEquals(listOf("A", "B"), state.groups.map { it.letter })
        assertEquals("MEX", state.teamMap["Mexico"]!!.fifaCode)
        assertEquals(3, state.matches.size)

        // One failed teams request must surface as Error("HTTP 500"). That is the first state
        // after Loading.
        server.failNext("worldcup/teams", 500)
        assertEquals(WcState.Error("HTTP 500"), WorldCupViewModel().state.awaitValue { it != WcState.Loading })
        val crashes = mutableListOf<Throwable>()
        // The default uncaught-exception handler is swapped for one that collects crashes while
        // the server is down. The network failure must arrive as an Error state and not as a
        // thrown exception, and the original handler is restored in finally.
        val fallback = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        server.stop()
        try {
            WorldCupViewModel().state.awaitValue { it is WcState.Error }
        } finally {
            server.start()
            Thread.setDefaultUncaughtExceptionHandler(fallback)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun playlistLoadsFromLoopbackAndFailsOnABadUrl() {
        // servePlaylist hosts an M3U file on loopback. It is stopped in finally so its port is
        // released.
        val m3u = servePlaylist()
        try {
            val model = PlayerViewModel(app)
            // No URL is saved yet: that first load fails before the user enters one
            model.playlistState.awaitValue { it is PlaylistState.Error }
            // After the URL is set, the groups list starts with "All" followed by the playlist's
            // groups, and the "Kids" filter keeps only "Two".
            model.setPlaylistUrl(m3u.playlistUrl)
            model.playlistState.awaitValue { it is PlaylistState.Success }
            assertEquals(listOf("All", "Kids", "News"), model.groups.awaitValue { it.size == 3 })
            model.setGroup("Kids")
            assertEquals(listOf("Two"), model.filteredChannels.awaitValue { it.size == 1 }.map { it.name })
            // A string that is not a URL must end in Error and not keep the earlier Success.
            model.loadPlaylist("not a url")
            assertFalse(model.playlistState.awaitValue { it is PlaylistState.Error } is PlaylistState.Success)
        } finally {
            m3u.stop(0)
        }
    }
}
