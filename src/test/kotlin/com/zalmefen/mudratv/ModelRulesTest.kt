/*
 * Plain JUnit tests, with no server and no Android runner, for the app's mapping rules: the M3U
 * parser, converting the two raw match feeds into LiveMatch, world cup phases and first-server
 * choice, and the live TV grouping and filtering closures. Each test builds raw model objects
 * directly with positional constructors and checks the fields derived from them.
 */
package com.zalmefen.mudratv

import com.zalmefen.mudratv.data.model.DrmConfig
import com.zalmefen.mudratv.data.model.FmpMatchRaw
import com.zalmefen.mudratv.data.model.MatchPhase
import com.zalmefen.mudratv.data.model.SocoMatchRaw
import com.zalmefen.mudratv.data.model.SportikaChannelItem
import com.zalmefen.mudratv.data.model.StreamChannel
import com.zalmefen.mudratv.data.model.StreamItem
import com.zalmefen.mudratv.data.model.WcMatch
import com.zalmefen.mudratv.data.model.WcStream
import com.zalmefen.mudratv.data.model.WcStreamServer
import com.zalmefen.mudratv.data.model.firstServer
import com.zalmefen.mudratv.data.model.phase
import com.zalmefen.mudratv.data.parser.M3uParser
import com.zalmefen.mudratv.ui.livetv.LiveTVViewModelGroupsClosure
import com.zalmefen.mudratv.ui.livetv.LiveTVViewModelItemsClosure
import com.zalmefen.mudratv.ui.livetv.LiveTvItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelRulesTest {

    @Test
    fun m3uParserReadsAttributesNameFallbackAndClearKey() {
        // The KODIPROP lines follow Alpha's URL, yet the assertions put the ClearKey config on
        // Beta and none on Alpha, so properties apply to the next entry. An empty tvg-name falls
        // back to the text after the comma, an empty group-title becomes a null group, and a
        // ".mpd" URL marks DASH.
        val channels = M3uParser.parse(
            """
            #EXTM3U
            #EXTINF:-1 tvg-id="a1" tvg-name="Alpha" tvg-logo="http://127.0.0.1/a.png" group-title="News",Alpha HD
            http://127.0.0.1/a.m3u8
            #KODIPROP:inputstream.adaptive.license_type=clearkey
            #KODIPROP:inputstream.adaptive.license_key={"k1":"v1"}
            #EXTINF:-1 tvg-name="" group-title="",Beta Sports
            http://127.0.0.1/b.mpd
            """.trimIndent()
        )
        assertEquals(2, channels.size)
        val (a, b) = channels
        assertEquals(listOf("a1", "Alpha", "http://127.0.0.1/a.png", "News"), listOf(a.id, a.name, a.logo, a.group))
        assertFalse(a.hasDrm)
        assertEquals("Beta Sports", b.name)
        assertNull(b.group)
        assertTrue(b.isDash)
        assertEquals(DrmConfig("clearkey", """{"k1":"v1"}"""), b.drmConfig)
    }

    @Test
    fun liveMatchStatusRulesOfBothFeeds() {
        // Only the status varies. "HALF_TIME" is live and shows "Half Time", "FINISHED" is not
        // live and shows "FT", and a null status shows "Upcoming". With no team names, the home
        // team falls back to the title.
        fun fmp(status: String?) = FmpMatchRaw(1, "Title", null, status, null, null, null, null, null, null, null, null, null, null, emptyList())
        val half = fmp("HALF_TIME").toLiveMatch()
        assertTrue(half.isLive)
        assertEquals("Half Time", half.displayStatus)
        assertEquals("Title", half.homeTeamName)
        assertFalse(half.hasStream)
        val ft = fmp("FINISHED").toLiveMatch()
        assertFalse(ft.isLive)
        assertEquals("FT", ft.displayStatus)
        assertEquals("Upcoming", fmp(null).toLiveMatch().displayStatus)

        // For this feed, "live" maps to a live "Live" status. A null status shows "vs", and the
        // missing home name becomes "Home".
        fun soco(status: String?) = SocoMatchRaw(2, null, status, null, null, null, null, null, null, emptyList())
        assertTrue(soco("live").toLiveMatch().isLive)
        assertEquals("Live", soco("live").toLiveMatch().displayStatus)
        assertEquals("vs", soco(null).toLiveMatch().displayStatus)
        assertEquals("Home", soco(null).toLiveMatch().homeTeamName)
    }

    @Test
    fun worldCupPhaseAndFirstServer() {
        fun match(round: String, group: String?, stream: WcStream?) =
            WcMatch(1, round, "2026-06-11", null, "A", "B", group, null, null, stream)
        // "Matchday 1" with a group gives GROUP, while knockout round names map to R16, QF and
        // FINAL.
        assertEquals(MatchPhase.GROUP, match("Matchday 1", "Group A", null).phase())
        assertEquals(MatchPhase.R16, match("Round of 16", null, null).phase())
        assertEquals(MatchPhase.QF, match("Quarter-final", null, null).phase())
        assertEquals(MatchPhase.FINAL, match("Final", null, null).phase())

        // A "restream" stream yields its direct URL as the first server, and a "servers" stream
        // yields the first listed entry. A restream with no URL gives null even when servers
        // exist, and so does a missing stream.
        val restream = match("Final", null, WcStream("restream", null, "http://127.0.0.1/final.m3u8", null))
        assertEquals("http://127.0.0.1/final.m3u8", restream.firstServer?.streamUrl)
        val servers = listOf(WcStreamServer("S1", "/s1.m3u8", "http://127.0.0.1/", "HD"), WcStreamServer("S2", "/s2.m3u8", null, null))
        assertEquals("S1", match("Final", null, WcStream("servers", null, null, servers)).firstServer?.name)
        assertNull(match("Final", null, WcStream("restream", null, null, servers)).firstServer)
        assertNull(match("Final", null, null).firstServer)
    }

    @Test
    fun liveTvGroupsPutSportsFirstAndSearchCoversBothLists() = runBlocking {
        fun stream(name: String, group: String) =
            StreamItem(1, name, name, null, null, "active", "/$name.m3u8", null, null, StreamChannel(name, group, null))
        val my = listOf(stream("Cinema One", "movies"), stream("Sport Max", "Sports"))
        val sp = listOf(SportikaChannelItem(1, "Arena", "Sport Arena", "arena", null), SportikaChannelItem(2, "Sports", "Goal TV", "goal", null))

        // The groups from both lists, "movies" and "Sports" plus "Arena" and "Sports", merge into
        // one "Sports" placed first, followed by "Arena" and "movies".
        assertEquals(listOf("Sports", "Arena", "movies"), LiveTVViewModelGroupsClosure()(my, sp))

        // With a blank search, the "Sports" group returns the matching MyChannel item first and
        // then the matching Sportika item.
        val sports = LiveTVViewModelItemsClosure()(my, sp, "Sports", "")
        assertEquals(listOf("Sport Max", "Goal TV"), sports.map { it.name() })
        // The search " sport " ignores the surrounding spaces, letter case and the chosen "movies"
        // group. It matches names only, so "Goal TV" is left out despite its "Sports" group.
        val search = LiveTVViewModelItemsClosure()(my, sp, "movies", " sport ")
        assertEquals(listOf("Sport Max", "Sport Arena"), search.map { it.name() })
    }

    /**
     * Reads the display name from either item kind, so both lists can be compared as plain
     * strings.
     */
    private fun LiveTvItem.name() = when (this) {
        is LiveTvItem.MyChannel -> stream.name
        is LiveTvItem.Sportika -> channel.name
    }
}
