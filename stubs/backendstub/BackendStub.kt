// Stand-in for the vendor backend the SDK prepares its cameras against (the real service cannot be
// had): a small local HTTP server on 127.0.0.1 that issues SDK tokens and session tokens for the API
// keys registered with it, and hands out the encrypted host config (JSON asset) the SDK reads.
package backendstub

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.privora.acessobio_android.AesDecryptor
import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Endpoints (the paths the SDK calls):
 * - POST /services/v3/acessoservice.svc/token/sdk: header APIKEY, body {"packageName": "..."}.
 *   A registered key serving that package gets 200 with a fresh Token and the key's options
 *   (CameraType, EnableLogo, MetaTags encrypted, and for a liveness key Dk, Ec, SdkPk); an unknown
 *   key gets 401, a package the key does not serve 403, a malformed body 400.
 * - GET /services/v3/acessoservice.svc/token/sdk/session: header Authorization = a Token this server
 *   issued (optionally "Bearer "-prefixed; an APIKEY header, if sent, must be the key it was issued
 *   for). 200 with a fresh session Token, else 401.
 */
class BackendStub(private val port: Int = 0) {

    /** SdkPk of a liveness key. */
    class SdkKey(val appId: String, val expiryDate: String, val key: String)

    /** What a liveness key adds to the token reply. */
    class LivenessKeys(val dk: String, val ec: String, val sdkPk: SdkKey)

    /**
     * The options a key's token reply carries. metaTags are plain here and sent encrypted.
     * A key with issuesTokens = false is answered with its options but without a Token.
     */
    class KeyOptions(
        val cameraType: Int = 0,
        val enableLogo: Boolean = true,
        val metaTags: List<String> = emptyList(),
        val liveness: LivenessKeys? = null,
        val issuesTokens: Boolean = true,
    )

    /** host_info and host_key as the SDK reads them: Base64 of AES ciphertext. */
    data class HostConfig(
        override val hostInfo: String,
        override val hostKey: String,
    ) : AcessoBioConfigDataSource

    private class Registration(val packageNames: Set<String>, val options: KeyOptions)

    private val registry = ConcurrentHashMap<String, Registration>()
    // Token -> API key it was issued for, oldest first; guarded by its own lock.
    private val issuedTokens = LinkedHashMap<String, String>()
    private val issuedSessionTokens = CopyOnWriteArrayList<String>()
    private val random = SecureRandom()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null

    /** The server's base URL, e.g. http://127.0.0.1:PORT (no trailing slash); set by start(). */
    val url: String
        get() = server?.let { "http://127.0.0.1:${it.address.port}" }
            ?: throw IllegalStateException("BackendStub is not started")

    fun register(apiKey: String, packageNames: Collection<String>, options: KeyOptions = KeyOptions()): BackendStub {
        registry[apiKey] = Registration(packageNames.toSet(), options)
        return this
    }

    /** Encrypted host config for a registered key: host_info = this server's URL, host_key = the key. */
    fun config(apiKey: String): HostConfig {
        require(registry.containsKey(apiKey)) { "API key not registered: $apiKey" }
        return HostConfig(hostInfo = encrypt(url), hostKey = encrypt(apiKey))
    }

    /** Content of the JSON asset the SDK reads: {"host_info": {"host_info": ..., "host_key": ...}}. */
    fun assetJson(apiKey: String): String {
        val config = config(apiKey)
        val inner = JsonObject().apply {
            addProperty("host_info", config.hostInfo)
            addProperty("host_key", config.hostKey)
        }
        return gson.toJson(JsonObject().apply { add("host_info", inner) })
    }

    /** The SDK tokens issued so far for a key, oldest first. */
    fun tokensIssuedTo(apiKey: String): List<String> =
        synchronized(issuedTokens) { issuedTokens.filterValues { it == apiKey }.keys.toList() }

    /** The session tokens issued so far, oldest first. */
    fun sessionTokens(): List<String> = issuedSessionTokens.toList()

    fun start(): BackendStub {
        check(server == null) { "BackendStub already started" }
        val created = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        created.createContext(TOKEN_PATH) { exchange -> handle(exchange) }
        created.createContext(SESSION_PATH) { exchange -> handle(exchange) }
        created.start()
        server = created
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trimEnd('/')
            when (path) {
                TOKEN_PATH -> handleToken(exchange)
                SESSION_PATH -> handleSession(exchange)
                else -> reply(exchange, 404, error("Not found"))
            }
        } catch (e: Exception) {
            reply(exchange, 500, error(e.toString()))
        } finally {
            exchange.close()
        }
    }

    private fun handleToken(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") {
            reply(exchange, 405, error("Method not allowed"))
            return
        }
        val apiKey = exchange.requestHeaders.getFirst("APIKEY")
        val body = exchange.requestBody.readBytes().toString(StandardCharsets.UTF_8)
        val packageName = try {
            JsonParser.parseString(body).asJsonObject.get("packageName")?.asString
        } catch (e: Exception) {
            null
        }
        if (packageName.isNullOrBlank()) {
            reply(exchange, 400, error("packageName missing"))
            return
        }
        val registration = apiKey?.let { registry[it] }
        if (registration == null) {
            reply(exchange, 401, error("Unknown API key"))
            return
        }
        if (packageName !in registration.packageNames) {
            reply(exchange, 403, error("Package not served by this API key"))
            return
        }
        val options = registration.options
        val answer = JsonObject()
        if (options.issuesTokens) {
            val token = newToken()
            synchronized(issuedTokens) { issuedTokens[token] = apiKey }
            answer.addProperty("Token", token)
        }
        answer.addProperty("CameraType", options.cameraType)
        answer.addProperty("EnableLogo", options.enableLogo)
        answer.add("MetaTags", gson.toJsonTree(options.metaTags.map { encrypt(it) }))
        options.liveness?.let { liveness ->
            answer.addProperty("Dk", liveness.dk)
            answer.addProperty("Ec", liveness.ec)
            answer.add("SdkPk", JsonObject().apply {
                addProperty("appId", liveness.sdkPk.appId)
                addProperty("expiryDate", liveness.sdkPk.expiryDate)
                addProperty("key", liveness.sdkPk.key)
            })
        }
        reply(exchange, 200, answer)
    }

    private fun handleSession(exchange: HttpExchange) {
        if (exchange.requestMethod != "GET") {
            reply(exchange, 405, error("Method not allowed"))
            return
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val apiKey = token?.let { synchronized(issuedTokens) { issuedTokens[it] } }
        val sentKey = exchange.requestHeaders.getFirst("APIKEY")
        if (apiKey == null || (sentKey != null && sentKey != apiKey)) {
            reply(exchange, 401, error("Unknown token"))
            return
        }
        val sessionToken = newToken()
        issuedSessionTokens.add(sessionToken)
        reply(exchange, 200, JsonObject().apply { addProperty("Token", sessionToken) })
    }

    private fun newToken(): String {
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun error(message: String) = JsonObject().apply { addProperty("Error", message) }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = gson.toJson(body).toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val TOKEN_PATH = "/services/v3/acessoservice.svc/token/sdk"
        const val SESSION_PATH = "/services/v3/acessoservice.svc/token/sdk/session"

        /** Encrypts as the SDK's AesDecryptor decrypts: AES with its key, then Base64. */
        @JvmStatic
        fun encrypt(plain: String): String {
            val cipher = Cipher.getInstance(AesDecryptor.TRANSFORMATION)
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(AesDecryptor.KEY.toByteArray(Charsets.US_ASCII), AesDecryptor.ALGORITHM)
            )
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray(StandardCharsets.UTF_8)))
        }

        /**
         * Usage: BackendStub [--port N] [--camera-type N] [--no-logo] <apiKey> <package>[,<package>...]
         * Registers the key, prints the URL and the JSON asset for it, and serves until killed.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            var port = 0
            var cameraType = 0
            var enableLogo = true
            val rest = ArrayList<String>()
            var i = 0
            while (i < args.size) {
                when (args[i]) {
                    "--port" -> port = args[++i].toInt()
                    "--camera-type" -> cameraType = args[++i].toInt()
                    "--no-logo" -> enableLogo = false
                    else -> rest.add(args[i])
                }
                i++
            }
            if (rest.size != 2) {
                System.err.println(
                    "usage: BackendStub [--port N] [--camera-type N] [--no-logo] <apiKey> <package>[,<package>...]"
                )
                System.exit(2)
            }
            val stub = BackendStub(port)
                .register(rest[0], rest[1].split(','), KeyOptions(cameraType = cameraType, enableLogo = enableLogo))
                .start()
            println("Backend stand-in listening on ${stub.url}")
            println("JSON asset for API key ${rest[0]}:")
            println(stub.assetJson(rest[0]))
            val stopped = CountDownLatch(1)
            Runtime.getRuntime().addShutdownHook(Thread { stub.stop(); stopped.countDown() })
            stopped.await()
        }
    }
}
