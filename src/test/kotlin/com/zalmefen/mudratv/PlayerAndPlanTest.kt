/*
 * Robolectric tests for the rule that turns user data into a plan flag, for how PlayerViewModel
 * builds media items, and for the Referer header PlayerActivity sends with a single stream. The
 * plan test feeds users straight into the collector built around the view model and records each
 * value it forwards. The player tests use a real ExoPlayer, or a throwaway loopback HTTP server
 * that only records request headers.
 */
package com.zalmefen.mudratv

import android.app.Application
import android.content.Intent
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.zalmefen.mudratv.data.model.UserData
import com.zalmefen.mudratv.data.preferences.UserPreferences
import com.zalmefen.mudratv.data.repository.AuthRepository
import com.zalmefen.mudratv.ui.auth.AuthViewModel
import com.zalmefen.mudratv.ui.auth.AuthViewModelSpecialFlowCollector
import com.zalmefen.mudratv.ui.player.PlayerActivity
import com.zalmefen.mudratv.ui.player.PlayerViewModel
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerAndPlanTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun planRuleOfTheUserFlow() = runBlocking {
        val model = AuthViewModel(AuthRepository(UserPreferences(app)), app)
        val seen = mutableListOf<Boolean?>()
        // The inner FlowCollector appends every forwarded value to seen, so each emit below adds
        // exactly one entry.
        val collector = AuthViewModelSpecialFlowCollector(FlowCollector { seen += it }, model)
        fun user(role: String, active: Boolean, expires: String?) = UserData(1, "U", "u@x.io", null, role, active, expires)

        collector.emit(null)
        collector.emit(user("reseller", false, "2000-01-01T00:00:00Z"))
        collector.emit(user("admin", false, null))
        collector.emit(user("user", false, null))
        collector.emit(user("user", true, "2000-01-01T00:00:00Z"))
        collector.emit(user("user", true, "2999-01-01T00:00:00Z"))
        collector.emit(user("user", true, "soon"))
        // Traced in order: null stays null, reseller and admin pass even when inactive or expired,
        // an inactive user fails, an active user with a past expiry fails, and both a future
        // expiry and the unparseable "soon" pass.
        assertEquals(listOf(null, true, true, false, false, true, true), seen)
    }

    @Test
    fun playSingleStreamBuildsDashClearKeyAndPlainHls() {
        val model = PlayerViewModel(app)
        val player = ExoPlayer.Builder(app).build()
        // A DASH stream with a ClearKey JSON key yields the MPD MIME type and the ClearKey scheme.
        // Its license URI uses the data: scheme, so the key is carried inline and not fetched.
        model.playSingleStream("http://127.0.0.1:9/live.mpd", "Dash", null, """{"keys":[]}""", "dash", player)
        val dash = player.currentMediaItem!!.localConfiguration!!
        assertEquals(MimeTypes.APPLICATION_MPD, dash.mimeType)
        assertEquals(C.CLEARKEY_UUID, dash.drmConfiguration!!.scheme)
        assertEquals("data", dash.drmConfiguration!!.licenseUri!!.scheme)

        // Calling again on the same player replaces the item. With no format and no DRM, the
        // ".m3u8" URL yields HLS and no DRM config.
        model.playSingleStream("http://127.0.0.1:9/live.m3u8", "Hls", null, null, player = player)
        val hls = player.currentMediaItem!!.localConfiguration!!
        assertEquals(MimeTypes.APPLICATION_M3U8, hls.mimeType)
        assertNull(hls.drmConfiguration)
        player.release()
    }

    @Test
    fun singleStreamIsRequestedWithItsReferer() {
        val referers = mutableListOf<String?>()
        // Port 0 lets the system pick a free port. The handler records the Referer and answers
        // 404, because only the request itself matters.
        val streams = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/live.m3u8") { ex ->
                synchronized(referers) { referers += ex.requestHeaders.getFirst("Referer") }
                ex.sendResponseHeaders(404, -1)
                ex.close()
            }
            start()
        }
        val intent = Intent(app, PlayerActivity::class.java)
            .putExtra(PlayerActivity.EXTRA_STREAM_URL, "http://127.0.0.1:${streams.address.port}/live.m3u8")
            .putExtra(PlayerActivity.EXTRA_STREAM_REFERER, "https://site.example/")
        try {
            // use closes the activity once the first stream request has arrived.
            ActivityScenario.launch<PlayerActivity>(intent).use {
                waitUntil { synchronized(referers) { referers.isNotEmpty() } }
            }
        } finally {
            streams.stop(0)
        }
        assertEquals("https://site.example/", referers.first())
    }
}
