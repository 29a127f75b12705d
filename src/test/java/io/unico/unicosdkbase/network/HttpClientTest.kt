/*
 * Tests the HTTP layer against a JDK HttpServer on a free loopback port, started anew for each
 * test. The server records each request's method, path, X-Key header and body in seen. It answers
 * with the status held in status and a JSON body whose id echoes the last path segment, or no body
 * for 404. GeneratorServiceDefault is driven through send with an Outcome that records which
 * Response callback ran. UnicoService is driven through its suspend verb methods, and PATCH is
 * checked through a recording GeneratorService that never touches the network.
 */
package io.unico.unicosdkbase.network

import com.sun.net.httpserver.HttpServer
import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.entities.Path
import io.unico.unicosdkbase.network.data.remote.GeneratorService
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault
import io.unico.unicosdkbase.network.domain.Response
import io.unico.unicosdkbase.network.exceptions.UnicoCheckException
import io.unico.unicosdkbase.network.service.UnicoService
import io.unico.unicosdkbase.network.service.UnicoServiceFactory
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test

class HttpClientTest {

    /**
     * Sent as the request body; the assertions expect it serialised as {"name":...,"count":...} in
     * that field order.
     */
    data class Item(val name: String, val count: Int)
    /**
     * Replies are parsed into this type, and data class equality lets a test compare a whole
     * parsed reply at once.
     */
    data class Reply(val ok: Boolean, val id: String)

    private class Seen(val method: String, val path: String, val key: String?, val body: String)

    /**
     * success starts null and code -1, so a test can tell a callback that never ran from one
     * reporting failure or code 0.
     */
    private class Outcome : Response {
        var success: Boolean? = null
        var code = -1
        var body: Any? = null
        override fun onSuccess(message: String?, code: Int, response: Any?) {
            success = true; this.code = code; body = response
        }
        override fun onFailure(message: String?, code: Int, error: Any?) {
            success = false; this.code = code; body = error
        }
    }

    /**
     * The handler runs on the server's own thread while the test reads on its own, hence a
     * copy-on-write list and a volatile status.
     */
    private val seen = CopyOnWriteArrayList<Seen>()
    @Volatile private var status = 200
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            seen.add(Seen(exchange.requestMethod, path, exchange.requestHeaders.getFirst("X-Key"),
                exchange.requestBody.readBytes().toString(Charsets.UTF_8)))
            // Echoing the last path segment lets an id of 42 prove the {id} placeholder was
            // filled; a 404 gets an empty body.
            val reply = if (status == 404) ByteArray(0) else "{\"ok\": true, \"id\": \"${path.substringAfterLast('/')}\"}".toByteArray()
            // A length of -1 tells HttpServer that no body follows, while 0 would mean a chunked
            // body of unknown length.
            exchange.sendResponseHeaders(status, if (reply.isEmpty()) -1 else reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Each call uses a new GeneratorServiceDefault and a Call holding the method, the
     * "/items/{id}" template, the k1 header, an Item body, optional raw JSON, id filled with 42
     * and Reply as the target type. The Outcome is read as soon as this returns, so the tests rely
     * on serviceCreator calling back before returning.
     */
    private fun send(method: String, stringJson: String? = null): Outcome = Outcome().also {
        GeneratorServiceDefault().setUrl(base).serviceCreator(
            Call(method, "/items/{id}", mapOf("X-Key" to "k1"), Item("a", 1), stringJson, Path("id", "42"), Reply::class.java),
            it
        )
    }

    /**
     * Base URL, path, header k2 and Item("b", 2) all differ from send's values, so each assertion
     * shows which builder call shaped the request.
     */
    private fun unicoService() = UnicoService(GeneratorServiceDefault(), UnicoServiceFactory())
        .setBaseUrl(base).setUrl("/items/7").setHeader(mapOf("X-Key" to "k2")).setBody(Item("b", 2))

    @Test
    fun generatorServiceSendsEachVerbWithHeadersJsonBodyAndPathAndParsesTheReply() {
        for (method in listOf("GET", "POST", "PUT", "DELETE")) {
            val outcome = send(method)
            // The method name is the assertion message, so a failure names the verb that broke.
            assertEquals(method, true, outcome.success)
            assertEquals(200, outcome.code)
            assertEquals(Reply(true, "42"), outcome.body)
            val request = seen.last()
            assertEquals(method, request.method)
            assertEquals("/items/42", request.path)
            assertEquals("k1", request.key)
            // A GET carries no body.
            assertEquals(if (method == "GET") "" else "{\"name\":\"a\",\"count\":1}", request.body)
        }
    }

    @Test
    fun stringJsonIsSentInPlaceOfTheBody() {
        send("POST", stringJson = "{\"raw\":1}")
        assertEquals("{\"raw\":1}", seen.last().body)
    }

    @Test
    fun codes100To399AreSuccessOtherCodesAndARefusedConnectionAreFailure() {
        // status is switched between calls. 302 and 399 fall inside the success range, and 400 and
        // 503 outside it, which pins the boundary.
        status = 302
        assertEquals(true, send("POST").success)
        status = 399
        assertEquals(true, send("POST").success)
        status = 400
        val rejected = send("POST")
        assertEquals(false, rejected.success)
        assertEquals(400, rejected.code)
        // A failure still carries the parsed body: the 400 reply's JSON reaches onFailure as a
        // Reply.
        assertEquals(Reply(true, "42"), rejected.body)
        status = 503
        assertEquals(false, send("POST").success)
        // an error status with no body
        status = 404
        assertEquals(404, send("POST").code)
        // Stopping the server makes the next connection be refused, which reaches onFailure with
        // code 0 instead of an HTTP status.
        server.stop(0)
        val refused = send("POST")
        assertEquals(false, refused.success)
        assertEquals(0, refused.code)
    }

    @Test
    fun unicoServiceSendsEachVerbAndReturnsTheParsedReply() = runBlocking {
        val service = unicoService()
        // Each verb is a suspend lambda so one loop can call them in turn and check both the reply
        // and the request the server recorded.
        val requests = listOf<Pair<String, suspend () -> Any?>>(
            "GET" to { service.getRequest(Reply::class.java) },
            "POST" to { service.postRequest(Reply::class.java) },
            "PUT" to { service.putRequest(Reply::class.java) },
            "DELETE" to { service.deleteRequest(Reply::class.java) }
        )
        for ((method, request) in requests) {
            // The id 7 comes from the path given to setUrl, echoed back by the server.
            assertEquals(Reply(true, "7"), request())
            assertEquals(method, seen.last().method)
            assertEquals("k2", seen.last().key)
            assertEquals(if (method == "GET") "" else "{\"name\":\"b\",\"count\":2}", seen.last().body)
        }
        // setStringJson on the same service replaces the Item body with the raw string.
        service.setStringJson("[1]").postRequest(Reply::class.java)
        assertEquals("[1]", seen.last().body)
    }

    @Test
    fun unicoServiceAsksThePatchVerb() = runBlocking {
        // The JDK's HttpURLConnection refuses PATCH (Android's accepts it), so this checks the call
        // UnicoService hands to its GeneratorService.
        val calls = CopyOnWriteArrayList<Call>()
        val recorder = object : GeneratorService {
            override fun setUrl(instanceUrl: String): GeneratorService = this
            override fun serviceCreator(request: Call, result: Response) {
                calls.add(request)
                // Succeeding at once with "done" makes patchRequest return that value, which shows
                // its result is whatever the GeneratorService reports.
                result.onSuccess("OK", 200, "done")
            }
        }
        assertEquals("done", UnicoService(recorder, UnicoServiceFactory()).setUrl("/p").patchRequest(String::class.java))
        assertEquals("PATCH", calls.single().method)
        // URL holds only the path here, since this service was given no base URL.
        assertEquals("/p", calls.single().URL)
    }

    @Test
    fun unicoServiceThrowsUnicoCheckExceptionOnFailureCodesAndRefusedConnections() {
        status = 500
        // Where GeneratorServiceDefault reports a failure through onFailure, UnicoService throws
        // UnicoCheckException. runBlocking inside the lambda lets assertThrows catch it.
        assertThrows(UnicoCheckException::class.java) { runBlocking { unicoService().postRequest(Reply::class.java) } }
        // A refused connection gives the same exception type as a failure status.
        server.stop(0)
        assertThrows(UnicoCheckException::class.java) { runBlocking { unicoService().getRequest(Reply::class.java) } }
    }
}
