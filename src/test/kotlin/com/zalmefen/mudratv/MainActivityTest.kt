/*
 * Launches MainActivity under Robolectric on a tall 411 by 1600 dp screen and drives its Compose
 * UI against the shared test backend, covering login, forced update, offline retry, registration,
 * plan gating, the five tabs, profile actions and the movie genres. The rule chain clears stored
 * preferences before each test and closes the launched scenario afterwards, with the compose rule
 * nested inside. Helpers find nodes by their visible text: await polls for up to ten seconds, and
 * click picks the clickable node with that text. Accounts are created through the API with another
 * device id, so the app under test must sign in through its own login screen.
 */
package com.zalmefen.mudratv

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalmefen.mudratv.data.api.ApiClient
import com.zalmefen.mudratv.data.model.RegisterRequest
import com.zalmefen.mudratv.data.preferences.UserPreferences
import com.zalmefen.mudratv.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class MainActivityTest {

    /**
     * The empty compose rule starts no activity. Each test launches MainActivity itself through
     * ActivityScenario and keeps it in scenario.
     */
    private val compose = createEmptyComposeRule()

    // Each test starts signed out, before the compose rule takes over the main dispatcher
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : TestWatcher() {
        override fun starting(description: Description) = onMain { UserPreferences(app).clear() }
        // The scenario is closed even when a test fails, so the next launch starts a fresh
        // activity.
        override fun finished(description: Description) { scenario?.close() }
    }).around(compose)

    private var scenario: ActivityScenario<MainActivity>? = null

    private val server = TestBackend.server
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun await(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Requiring a click action skips nodes that only display the same text.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun start() {
        launch()
        await("Sign in to watch")
    }

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    // Registered from another device, so this one signs in through the login screen
    private fun register(email: String) =
        onMain { ApiClient.api.register(RegisterRequest("Viewer", email, null, "secret1", "secret1", "other-device")) }

    /**
     * screen is the text expected after login: "Live Football" for an active plan, or "Plan
     * inactive" otherwise.
     */
    private fun signIn(email: String, screen: String) {
        start()
        type("Email or phone", email)
        type("Password", "secret1")
        click("Login")
        await(screen)
    }

    private fun signInActive(email: String) {
        register(email)
        // The plan is activated before signing in, so the login lands directly on the tabs.
        server.activate(email, "2999-01-01T00:00:00Z")
        signIn(email, "Live Football")
    }

    @Test
    fun startShowsTheLoginScreen() = start()

    @Test
    fun forcedUpdateOfAnotherVersionShowsTheUpdateScreen() {
        server.config.addProperty("mobile_force_update", true)
        server.config.addProperty("mobile_app_version", "7.0")
        try {
            launch()
            await("Update required")
        } finally {
            // The config is restored as soon as the update screen has appeared. The click
            // afterwards must open an ACTION_VIEW intent for the configured app URL.
            server.config.addProperty("mobile_force_update", false)
            server.config.addProperty("mobile_app_version", "6.0")
        }
        click("Update")
        val intent = nextStartedIntent()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(server.config.get("mobile_app_url").asString, intent.dataString)
    }

    @Test
    fun backendDownShowsTheErrorAndRetryGoesOn() {
        server.stop()
        try {
            launch()
            await("No connection")
        } finally {
            // The server is restarted before Retry is clicked, so the retry reaches the login
            // screen.
            server.start()
        }
        click("Retry")
        await("Sign in to watch")
    }

    @Test
    fun registerWithAnEmptyNameShowsTheError() {
        start()
        click("New to MudraTV? Register")
        // The Name field is left empty, so the server's validation message must appear.
        type("Email or phone", "noname@mudra.test")
        type("Password", "secret1")
        click("Register")
        await("The name field is required.")
    }

    @Test
    fun aNewAccountMeetsThePlanCheck() {
        start()
        click("New to MudraTV? Register")
        type("Name", "New User")
        type("Email or phone", "new@mudra.test")
        type("Password", "secret1")
        click("Register")
        // A new account without a plan is gated behind "Plan inactive", and its profile shows "No
        // plan".
        await("Plan inactive")
        click("Profile")
        await("No plan")
    }

    @Test
    fun aPlanActivatedSinceTheLastStartOpensTheTabsOnTheNextStart() {
        register("later@mudra.test")
        signIn("later@mudra.test", "Plan inactive")
        // The plan is activated while the app is running. Only closing and relaunching the
        // activity must then open the tabs.
        server.activate("later@mudra.test", "2999-01-01T00:00:00Z")
        scenario?.close()
        launch()
        await("Live Football")
    }

    @Test
    fun anActiveAccountGetsFiveTabsThatOpenTheirScreens() {
        signInActive("tabs@mudra.test")
        // Each tab label maps to text that only its screen shows. Home comes last and returns to
        // the first screen.
        mapOf(
            "Live TV" to "Search channels",
            "Matches" to "Live Scores",
            "Highlights" to "Champions League",
            "World Cup" to "FIFA WORLD CUP 2026",
            "Home" to "Live Football",
        ).forEach { (tab, text) ->
            click(tab)
            await(text)
        }
    }

    @Test
    fun profileLogoutAsksThenGoesBackToLogin() {
        signInActive("logout@mudra.test")
        // Profile is opened through its icon's content description.
        compose.onNodeWithContentDescription("Profile").performClick()
        await("logout@mudra.test")
        click("Logout")
        await("Are you sure you want to log out of this device?")
        // Two nodes read "Logout" at this point, and the last one is the confirm button in the
        // dialog.
        compose.onAllNodesWithText("Logout").onLast().performClick()
        await("Sign in to watch")
    }

    @Test
    fun removingThisDeviceGoesBackToLogin() {
        signInActive("remove@mudra.test")
        compose.onNodeWithContentDescription("Profile").performClick()
        await("remove@mudra.test")
        // other-device first, then this one
        compose.onAllNodesWithContentDescription("Remove device").onLast().performClick()
        await("Remove Device?")
        click("Remove")
        await("Sign in to watch")
    }

    @Test
    fun moviesGenreTabsNarrowTheGrid() {
        signInActive("movies@mudra.test")
        compose.onNodeWithContentDescription("Movies").performClick()
        await("Inception")
        click("Drama")
        // Choosing "Drama" must remove "Inception" from the grid while "Poor Things" stays.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Inception").fetchSemanticsNodes().isEmpty() }
        await("Poor Things")
    }
}
