/*
 * Starts the backend replacement before the activity, waits for a clickable Compose node, then
 * dumps the screen's texts and a drawing of its window, all inside one ActivityScenario that is
 * closed at the end.
 */
package com.zalmefen.mudratv

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.zalmefen.mudratv.ui.main.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command (`mvn -B test -Dtest=StartMudraTv`): the host's part. Starts the stubs/
 * backend on loopback, launches MainActivity under Robolectric with native graphics, and writes
 * what is on screen to target/mudratv/screen.txt (its texts) and target/mudratv/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartMudraTv {

    /**
     * The empty rule launches nothing itself; it works on the composition of the activity that
     * ActivityScenario launches below.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Reading server here starts the backend lazily and sets the mudratv.api.url property, so
        // both are done before MainActivity starts.
        println("MudraTV backend replacement at ${TestBackend.server.baseUrl}")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(15_000) { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            // The wait above throws after 15 s if no clickable node appears; this then lets any
            // pending recomposition settle before the dump.
            compose.waitForIdle()
            val out = File("target/mudratv").apply { mkdirs() }
            // With the unmerged tree, texts merged into a clickable parent are listed one by one.
            val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            File(out, "screen.txt").writeText(texts.joinToString("\n", postfix = "\n"))
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                // Native graphics mode is what makes this draw real pixels into the bitmap.
                root.draw(Canvas(bitmap))
                File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println(texts.joinToString(" | ", prefix = "On screen: "))
        }
    }
}
