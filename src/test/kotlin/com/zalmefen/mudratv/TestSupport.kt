package com.zalmefen.mudratv

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf
import stubs.backend.MudraBackend

/** One backend replacement for the whole test run; the app's ApiClient is pointed at it. */
object TestBackend {
    val server: MudraBackend by lazy {
        // The property is set only after start, because the port is known only then. lazy makes
        // every test share one server.
        MudraBackend().start().also { System.setProperty("mudratv.api.url", it.baseUrl) }
    }
}

/** Runs the main looper until [condition] holds. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // Throws IllegalStateException once the timeout passes.
        check(System.currentTimeMillis() < end) { "Condition not met in $timeoutMs ms" }
        // Under Robolectric, queued main-looper work runs only when idled. The sleep gives
        // background threads, such as HTTP calls, time to progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Runs [block] on the main dispatcher while the main looper turns: unlike runBlocking on the main
 * thread, it lets a DataStore edit that was queued there go on.
 */
fun <T> onMain(block: suspend () -> T): T {
    var result: Result<T>? = null
    // runCatching keeps a failure of block so it is rethrown to the caller instead of being lost
    // in the coroutine.
    CoroutineScope(Dispatchers.Main).launch { result = runCatching { block() } }
    waitUntil { result != null }
    return result!!.getOrThrow()
}

/** Collects [this] until a value matches [predicate], and returns that value. */
fun <T> Flow<T>.awaitValue(predicate: (T) -> Boolean): T {
    val found = mutableListOf<T>()
    // Collection can go on after a match; first() returns the earliest match.
    val job = CoroutineScope(Dispatchers.Main).launch { collect { if (predicate(it)) found += it } }
    try {
        waitUntil { found.isNotEmpty() }
    } finally {
        // Cancelled even on timeout, so the collector does not outlive the call.
        job.cancel()
    }
    return found.first()
}

/** Declares ComponentActivity, which createComposeRule() launches and the app's manifest does not. */
class DeclareComponentActivity : TestWatcher() {
    override fun starting(description: Description) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // IfNotPresent lets every test add it without duplicating the entry.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}

/** The next activity that the app started. */
fun nextStartedIntent(): Intent =
    shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

/** An M3U playlist of two channels in two groups, served on loopback. */
fun servePlaylist(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    // Port 0 picks a free port; playlistUrl reads the one actually bound.
    createContext("/list.m3u") { ex ->
        val body = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",One\nhttp://127.0.0.1/1.m3u8\n" +
            "#EXTINF:-1 group-title=\"Kids\",Two\nhttp://127.0.0.1/2.m3u8\n"
        // The string length equals the byte count only because the body is ASCII.
        ex.sendResponseHeaders(200, body.length.toLong())
        ex.responseBody.use { it.write(body.toByteArray()) }
    }
    start()
}

val HttpServer.playlistUrl: String get() = "http://127.0.0.1:${address.port}/list.m3u"
