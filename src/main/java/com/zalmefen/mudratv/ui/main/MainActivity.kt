/*
 * Hosts the app in one activity and passes the user through gates in order: the server config must
 * load, the app must be current, the user must be logged in and the plan must be active before the
 * tabbed UI appears. MudraApp reads AppConfigViewModel state, AuthGate reads token and plan flows
 * from AuthViewModel, and MainScaffold sets up a bottom bar and a NavHost with five tab routes
 * plus movies and profile. Progress and Message supply the full-screen wait and notice views the
 * gates share.
 */
package com.zalmefen.mudratv.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zalmefen.mudratv.data.model.AppConfig
import com.zalmefen.mudratv.ui.AppConfigState
import com.zalmefen.mudratv.ui.AppConfigViewModel
import com.zalmefen.mudratv.ui.auth.AuthViewModel
import com.zalmefen.mudratv.ui.auth.LoginScreen
import com.zalmefen.mudratv.ui.highlights.HighlightsScreen
import com.zalmefen.mudratv.ui.home.HomeScreen
import com.zalmefen.mudratv.ui.livematches.LiveMatchesScreen
import com.zalmefen.mudratv.ui.livetv.LiveTVScreen
import com.zalmefen.mudratv.ui.movies.MoviesScreen
import com.zalmefen.mudratv.ui.profile.ProfileScreen
import com.zalmefen.mudratv.ui.theme.DarkSurface
import com.zalmefen.mudratv.ui.theme.GreenContainer
import com.zalmefen.mudratv.ui.theme.MudraTvTheme
import com.zalmefen.mudratv.ui.theme.VividGreen
import com.zalmefen.mudratv.ui.worldcup.WorldCupScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A full-size Surface draws the theme background under every screen.
        setContent {
            MudraTvTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) { MudraApp() }
            }
        }
    }
}

/**
 * List order is the bottom bar's order; the NavHost starts on the Home route.
 */
private val tabs = listOf(BottomTab.Home, BottomTab.LiveTV, BottomTab.LiveMatches, BottomTab.Highlights, BottomTab.WorldCup)

// ── 1. Config check ──

@Composable
fun MudraApp(config: AppConfigViewModel = viewModel()) {
    // NetworkError offers Retry through fetch; a Ready config that needsUpdate stops at the update
    // notice, since AuthGate is composed only in the other branch.
    when (val state = config.state.collectAsState().value) {
        is AppConfigState.Loading -> Progress()
        is AppConfigState.NetworkError -> Message(
            "No connection",
            "MudraTV could not reach its server. Check your connection and try again.",
            "Retry"
        ) { config.fetch() }
        is AppConfigState.Ready -> if (state.needsUpdate) {
            val context = LocalContext.current
            Message(
                "Update required",
                "MudraTV ${state.config.appVersion} is out. Update the app to go on watching.",
                "Update"
            ) { state.config.appUrl?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
        } else {
            AuthGate(state.config)
        }
    }
}

// ── 2. Login, 3. the plan check ──

@Composable
private fun AuthGate(config: AppConfig) {
    val context = LocalContext.current
    // viewModel keeps one instance per owner, so recompositions reuse the same AuthViewModel.
    val auth: AuthViewModel = viewModel(factory = AuthViewModel.Factory(context))
    var restored by remember { mutableStateOf(false) }
    // Runs once when AuthGate enters composition; with a stored token, refreshMe runs before
    // restored is set, so the gate waits on Progress instead of deciding on the values it had
    // before that refresh.
    LaunchedEffect(Unit) {
        if (auth.getPersistedToken() != null) auth.refreshMe()
        restored = true
    }
    val token by auth.authToken.collectAsState()
    val hasPlan by auth.hasPlan.collectAsState()
    var showProfile by remember { mutableStateOf(false) }

    when {
        !restored -> Progress()
        token == null -> LoginScreen(auth, config)
        hasPlan == true -> MainScaffold(auth)
        hasPlan == null -> Progress()
        // showProfile starts false, the notice's Profile button sets it, and Back clears it.
        showProfile -> Column {
            TextBack { showProfile = false }
            ProfileScreen(auth)
        }
        else -> Message(
            "Plan inactive",
            "Your plan is inactive or has expired. Renew it with your reseller to watch MudraTV.",
            "Profile",
            secondLabel = "Logout",
            onSecond = { auth.logout {} }
        ) { showProfile = true }
    }
}

@Composable
private fun TextBack(onBack: () -> Unit) {
    OutlinedButton(onClick = onBack, modifier = Modifier.padding(8.dp)) { Text("Back") }
}

// ── 4. Tabs ──

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainScaffold(auth: AuthViewModel) {
    val nav = rememberNavController()
    // Read from the back stack so the bar follows every navigation, back presses included; on the
    // movies or profile routes no tab matches and none shows as selected.
    val route = nav.currentBackStackEntryAsState().value?.destination?.route
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("MudraTV", color = VividGreen, fontWeight = FontWeight.Black) },
                actions = {
                    IconButton(onClick = { nav.navigate("movies") }) { Icon(Icons.Default.Movie, "Movies") }
                    IconButton(onClick = { nav.navigate("profile") }) { Icon(Icons.Default.Person, "Profile") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = DarkSurface)
            )
        },
        bottomBar = {
            NavigationBar(containerColor = DarkSurface) {
                tabs.forEach { tab ->
                    val selected = route == tab.route
                    NavigationBarItem(
                        selected = selected,
                        onClick = {
                            nav.navigate(tab.route) {
                                // Pops to the start destination and saves what is popped, so the
                                // stack holds at most the start screen plus one tab;
                                // launchSingleTop stops a re-tap from adding a copy, and
                                // restoreState brings back a tab's saved state.
                                popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(if (selected) tab.selectedIcon else tab.unselectedIcon, null) },
                        label = { Text(tab.label) },
                        colors = NavigationBarItemDefaults.colors(selectedIconColor = GreenContainer, indicatorColor = VividGreen)
                    )
                }
            }
        }
    ) { padding ->
        NavHost(nav, startDestination = BottomTab.Home.route, modifier = Modifier.padding(padding)) {
            composable(BottomTab.Home.route) { HomeScreen() }
            composable(BottomTab.LiveTV.route) { LiveTVScreen() }
            composable(BottomTab.LiveMatches.route) { LiveMatchesScreen() }
            composable(BottomTab.Highlights.route) { HighlightsScreen() }
            composable(BottomTab.WorldCup.route) { WorldCupScreen() }
            // Profile gets the gate's AuthViewModel, so it sees the same session as the gate.
            composable("profile") { ProfileScreen(auth) }
            composable("movies") { MoviesScreen() }
        }
    }
}

// ── Shared states ──

@Composable
private fun Progress() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = VividGreen) }
}

/**
 * A full-screen notice with one main button and an outlined second one shown only when secondLabel
 * is given; onClick comes last so callers can pass it as a trailing lambda.
 */
@Composable
private fun Message(
    title: String,
    text: String,
    label: String,
    secondLabel: String? = null,
    onSecond: () -> Unit = {},
    onClick: () -> Unit,
) {
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(title, style = MaterialTheme.typography.headlineSmall, color = VividGreen, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Text(text, textAlign = TextAlign.Center, color = Color.White.copy(alpha = 0.8f))
        Spacer(Modifier.height(24.dp))
        Button(onClick = onClick) { Text(label) }
        if (secondLabel != null) OutlinedButton(onClick = onSecond) { Text(secondLabel) }
    }
}
