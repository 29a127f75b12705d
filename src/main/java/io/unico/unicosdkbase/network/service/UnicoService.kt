/*
 * Builds an HTTP request through chained setters that fill private fields, then turns the
 * callback-based generator service into a suspending call. Each verb method records its HTTP
 * method and calls sendRequest. sendRequest packs the current fields into a Call and suspends
 * until the factory's Response resumes it with the payload or an exception. Fields keep their
 * values between requests, so a setter only needs to be called again for a value that changes.
 */
package io.unico.unicosdkbase.network.service

import io.unico.unicosdkbase.network.data.entities.Path
import io.unico.unicosdkbase.network.data.remote.ApiService
import io.unico.unicosdkbase.network.data.remote.GeneratorService
import io.unico.unicosdkbase.network.data.remote.HttpMethods
import java.lang.reflect.Type
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class UnicoService(
    private val generatorService: GeneratorService,
    private val unicoServiceFactory: UnicoServiceFactory
) : ApiService {

    private var _method: String = ""
    /**
     * Defaults apply when no setter runs: the JSON string stays null until setStringJson, the
     * header map is empty and the body is a bare Any.
     */
    private var _stringJson: String? = null
    private var _url: String = ""
    private var _header: Map<String, String> = mutableMapOf()
    private var _body: Any = Any()
    private var _path: Path? = null


    /**
     * The base URL is handed to the generator service rather than kept in a field here.
     */
    override fun setBaseUrl(instanceUrl: String): ApiService = apply {
        generatorService.setUrl(instanceUrl)
    }

    override fun setUrl(url: String): ApiService = apply {
        _url = url
    }

    override fun setHeader(header: Map<String, String>): ApiService = apply {
        _header = header
    }

    override fun setBody(body: Any): ApiService = apply {
        _body = body
    }

    override fun setStringJson(body: String): ApiService = apply {
        _stringJson = body
    }

    val stringJson: String?
        get() {
            return _stringJson
        }

    val method: String
        get() {
            return _method
        }

    val url: String
        get() {
            return _url
        }

    val header: Map<String, String>
        get() {
            return _header
        }

    val body: Any
        get() {
            return _body
        }

    /**
     * Each verb stores its method name before sending, so sendRequest reads the method of the most
     * recent verb call.
     */
    override suspend fun postRequest(responseType: Type): Any? {
        _method = HttpMethods.POST.getMethod()
        return sendRequest(responseType)
    }

    override suspend fun getRequest(responseType: Type): Any? {
        _method = HttpMethods.GET.getMethod()
        return sendRequest(responseType)
    }

    override suspend fun putRequest(responseType: Type): Any? {
        _method = HttpMethods.PUT.getMethod()
        return sendRequest(responseType)
    }

    override suspend fun deleteRequest(responseType: Type): Any? {
        _method = HttpMethods.DELETE.getMethod()
        return sendRequest(responseType)
    }

    override suspend fun patchRequest(responseType: Type): Any? {
        _method = HttpMethods.PATCH.getMethod()
        return sendRequest(responseType)
    }

    /**
     * suspendCoroutine passes the continuation to the Response adapter. Any exception thrown while
     * building the Call or starting the service resumes the continuation with that exception
     * instead. The path argument is always null.
     */
    private suspend fun sendRequest(responseType: Type): Any? =
        suspendCoroutine { continuation ->
            try {
                generatorService.serviceCreator(
                    unicoServiceFactory.createCall(
                        _method,
                        _url,
                        _header,
                        _body,
                        _stringJson,
                        null,
                        responseType
                    ),
                    unicoServiceFactory.createResponse(continuation)
                )
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
}
