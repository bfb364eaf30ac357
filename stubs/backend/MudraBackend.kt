// Replacement for the MudraTV backend (the REST API behind data/api/ApiService.kt), which cannot be
// reached from here. It serves the endpoints that the app calls, in the JSON shapes of data/model,
// from data.json beside this file, and keeps accounts, devices and tokens in memory. The images that
// data.json names are stand-ins: one solid colour each, in img/ and ads/ beside it.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class MudraBackend(dataFile: File = File("stubs/backend/data.json"), private var port: Int = 0) {

    private class Reply(val status: Int, val body: JsonElement?)

    private class Account(
        val id: Int, val name: String, val email: String?, val phone: String?, val password: String,
        var role: String = "user", var isActive: Boolean = false, var expiresAt: String? = null,
        var plan: JsonObject? = null, val devices: MutableList<JsonObject> = mutableListOf(),
    )

    private class Session(val accountId: Int, val deviceId: String)

    private val rawData = dataFile.readText()
    private val folder = dataFile.parentFile
    private lateinit var data: JsonObject
    private var server: HttpServer? = null
    private val accounts = mutableListOf<Account>()
    private val tokens = ConcurrentHashMap<String, Session>()
    private val visits = ConcurrentHashMap<String, Int>()
    private val failures = ConcurrentHashMap<String, Int>()
    private val hits = ConcurrentHashMap<String, Int>()

    /** The Authorization header of the last request, as the app's interceptor sent it. */
    @Volatile var lastAuthorization: String? = null
        private set

    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    /** The app config served at app/config; a test may change its fields. */
    val config: JsonObject get() = data.getAsJsonObject("config")

    // ── Lifecycle ──

    fun start(): MudraBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
        port = server!!.address.port
        if (!::data.isInitialized) data = JsonParser.parseString(rawData.replace("{host}", "http://127.0.0.1:$port")).asJsonObject
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ── What only a test's own call may do ──

    /** Makes an account active with the first plan of data.json, until [expiresAt]. */
    @Synchronized
    fun activate(login: String, expiresAt: String?, role: String = "user") {
        val account = accounts.first { it.email == login || it.phone == login }
        account.isActive = true
        account.expiresAt = expiresAt
        account.role = role
        account.plan = data.getAsJsonArray("plans")[0].asJsonObject
    }

    /** The next request to [path] answers [status]. */
    fun failNext(path: String, status: Int) { failures[path] = status }

    fun pageVisits(page: String): Int = visits[page] ?: 0

    fun requests(path: String): Int = hits[path] ?: 0

    // ── Routing ──

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/").trimEnd('/')
        if (path.startsWith("/img/") || path.startsWith("/ads/")) {
            val image = File(folder, path).takeIf { it.isFile }?.readBytes()
            exchange.sendResponseHeaders(if (image == null) 404 else 200, image?.size?.toLong() ?: -1)
            image?.let { exchange.responseBody.write(it) }
            return
        }
        val query = parseForm(exchange.requestURI.rawQuery)
        hits.merge(path, 1, Int::plus)
        lastAuthorization = exchange.requestHeaders.getFirst("Authorization")
        val reply = failures.remove(path)?.let { Reply(it, message(false, "Server error")) } ?: runCatching {
            route(exchange.requestMethod, path, query, exchange)
        }.getOrElse { Reply(500, message(false, it.message ?: "Server error")) }
        val bytes = reply.body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun route(method: String, path: String, query: Map<String, String>, exchange: HttpExchange): Reply {
        val perPage = query["per_page"]?.toIntOrNull()
        return when ("$method $path") {
            "GET app/config"              -> Reply(200, config)
            "GET streams"                 -> page(list("streams"), perPage)
            "GET fmp-live"                -> page(list("fmp_live"), perPage)
            "GET soco-live"               -> page(list("soco_live"), perPage)
            "GET highlights"              -> page(highlights(query["featured"] == "1"), perPage)
            "GET highlights/competitions" -> Reply(200, obj("data" to competitions()))
            "GET worldcup/teams"          -> Reply(200, obj("data" to data.get("wc_teams")))
            "GET worldcup/matches"        -> Reply(200, obj("data" to data.get("wc_matches")))
            "GET sportika"                -> sportika(query["group"])
            "GET ads"                     -> ads()
            "POST auth/register"          -> register(body(exchange))
            "POST auth/login"             -> login(body(exchange))
            "GET auth/me"                 -> withSession(exchange) { account, _ -> Reply(200, obj("success" to true, "data" to user(account))) }
            "POST auth/remove-device"     -> withSession(exchange) { account, _ -> removeDevice(account, body(exchange)) }
            "POST auth/logout"            -> withSession(exchange) { _, token -> tokens.remove(token); Reply(200, message(true, "Logged out")) }
            "POST analytics/page-visit"   -> {
                val form = parseForm(exchange.requestBody.readBytes().decodeToString())
                visits.merge(form["page"] ?: "", 1, Int::plus)
                Reply(204, null)
            }
            else -> if (method == "GET" && path.startsWith("sportika/") && path.endsWith("/stream"))
                sportikaStream(path.removePrefix("sportika/").removeSuffix("/stream"))
            else Reply(404, message(false, "Not found"))
        }
    }

    // ── Content ──

    private fun list(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    private fun page(items: List<JsonObject>, perPage: Int?): Reply {
        val size = perPage ?: items.size
        return Reply(200, obj(
            "data" to array(items.take(size)),
            "meta" to obj("total" to items.size, "per_page" to size, "current_page" to 1),
        ))
    }

    private fun highlights(featuredOnly: Boolean): List<JsonObject> {
        val comps = list("competitions").associateBy { it.get("id").asInt }
        return list("highlights")
            .filter { !featuredOnly || it.get("is_featured").asBoolean }
            .map { h -> h.deepCopy().apply { add("competition", comps[remove("competition_id").asInt]) } }
    }

    private fun competitions(): JsonArray {
        val counts = list("highlights").groupingBy { it.get("competition_id").asInt }.eachCount()
        return array(list("competitions").map { c -> c.deepCopy().apply { addProperty("count", counts[c.get("id").asInt] ?: 0) } })
    }

    private fun sportika(group: String?): Reply {
        val channels = list("sportika")
        val shown = channels.filter { group == null || it.get("group").asString == group }
            .map { c -> c.deepCopy().apply { remove("stream") } }
        val groups = channels.map { it.get("group").asString }.distinct().sorted()
        return Reply(200, obj("data" to array(shown), "groups" to gson.toJsonTree(groups)))
    }

    private fun sportikaStream(slug: String): Reply {
        val channel = list("sportika").firstOrNull { it.get("slug").asString == slug }
            ?: return Reply(404, message(false, "Channel not found"))
        val stream = channel.getAsJsonObject("stream").deepCopy()
        stream.add("name", channel.get("name"))
        stream.add("logo", channel.get("image_url"))
        return Reply(200, stream)
    }

    private fun ads(): Reply {
        val byPlacement = list("ads").sortedBy { it.get("sort_order").asInt }.groupBy { it.get("placement").asString }
        return Reply(200, JsonObject().apply {
            byPlacement.forEach { (placement, ads) -> add(placement, array(ads.map { a -> a.deepCopy().apply { remove("placement") } })) }
        })
    }

    // ── Accounts ──

    @Synchronized
    private fun register(req: JsonObject): Reply {
        val name = req.text("name")
        val email = req.text("email")
        val phone = req.text("phone")
        val password = req.text("password")
        val errors = linkedMapOf<String, List<String>>()
        if (name == null) errors["name"] = listOf("The name field is required.")
        if (email == null && phone == null) errors["email"] = listOf("The email or phone field is required.")
        if (email != null && accounts.any { it.email == email }) errors["email"] = listOf("The email has already been taken.")
        if (phone != null && accounts.any { it.phone == phone }) errors["phone"] = listOf("The phone has already been taken.")
        if (password == null) errors["password"] = listOf("The password field is required.")
        else if (password != req.text("password_confirmation")) errors["password"] = listOf("The password confirmation does not match.")
        if (errors.isNotEmpty()) {
            return Reply(422, obj("message" to errors.values.first().first(), "errors" to gson.toJsonTree(errors)))
        }
        val account = Account(accounts.size + 1, name!!, email, phone, password!!)
        accounts += account
        return signIn(account, req, "Registered")
    }

    @Synchronized
    private fun login(req: JsonObject): Reply {
        val login = req.text("email") ?: req.text("phone")
        val account = accounts.firstOrNull { login != null && (it.email == login || it.phone == login) }
        if (account == null || account.password != req.text("password")) {
            return Reply(401, message(false, "Invalid credentials."))
        }
        return signIn(account, req, "Logged in")
    }

    private fun signIn(account: Account, req: JsonObject, text: String): Reply {
        val deviceId = req.text("device_id") ?: "unknown"
        account.devices.removeAll { it.get("device_id").asString == deviceId }
        account.devices += JsonObject().apply {
            addProperty("device_id", deviceId)
            listOf("device_name", "device_model", "device_os", "device_os_version").forEach { add(it, req.get(it)) }
            addProperty("last_active_at", Instant.now().toString())
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = Session(account.id, deviceId)
        return Reply(200, obj("success" to true, "data" to obj("user" to user(account), "token" to token), "message" to text))
    }

    @Synchronized
    private fun removeDevice(account: Account, req: JsonObject): Reply {
        val deviceId = req.text("device_id")
        if (!account.devices.removeAll { it.get("device_id").asString == deviceId }) {
            return Reply(404, message(false, "Device not found."))
        }
        tokens.entries.removeIf { it.value.accountId == account.id && it.value.deviceId == deviceId }
        return Reply(200, message(true, "Device removed."))
    }

    private fun withSession(exchange: HttpExchange, block: (Account, String) -> Reply): Reply {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val session = token?.let { tokens[it] } ?: return Reply(401, message(false, "Unauthenticated."))
        return block(accounts.first { it.id == session.accountId }, token)
    }

    private fun user(a: Account) = obj(
        "id" to a.id, "name" to a.name, "email" to a.email, "phone" to a.phone, "role" to a.role,
        "is_active" to a.isActive, "expires_at" to a.expiresAt, "balance" to 0.0,
        "device_limit" to a.plan?.get("device_limit")?.asInt, "plan" to a.plan, "devices" to array(a.devices),
    )

    // ── JSON helpers ──

    private fun body(exchange: HttpExchange): JsonObject =
        JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject

    private fun JsonObject.text(key: String): String? =
        get(key)?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }

    private fun message(success: Boolean, text: String) = obj("success" to success, "message" to text)

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
    }

    private fun array(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    companion object {
        private val gson = Gson()

        /** Runs the replacement on its own: `port` (default 8080). */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = MudraBackend(port = args.firstOrNull()?.toInt() ?: 8080).start()
            println("MudraTV backend replacement at ${backend.baseUrl}")
        }
    }
}
