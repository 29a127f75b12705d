/*
 * Creates Call objects, and Response adapters that finish a suspended coroutine from network
 * callbacks.
 */
package io.unico.unicosdkbase.network.service

import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.entities.Path
import io.unico.unicosdkbase.network.domain.Response
import io.unico.unicosdkbase.network.exceptions.UnicoCheckException
import java.lang.reflect.Type
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class UnicoServiceFactory {

    /**
     * Arguments go into Call in the same positional order in which they are received.
     */
    fun createCall(
        method: String,
        url: String,
        header: Map<String, String>?,
        body: Any?,
        stringJson: String?,
        path: Path?,
        responseType: Type
    ) = Call(method, url, header, body, stringJson, path, responseType)

    /**
     * Success resumes with the response payload and drops the message and code. Failure resumes
     * with UnicoCheckException and drops the message, code and error. A continuation from
     * suspendCoroutine can be resumed once, so a second callback on the same adapter throws
     * IllegalStateException.
     */
    fun createResponse(continuation: Continuation<Any?>): Response =
        object : Response {
            override fun onSuccess(message: String?, code: Int, response: Any?) {
                continuation.resume(response)
            }

            override fun onFailure(message: String?, code: Int, error: Any?) {
                continuation.resumeWithException(
                    UnicoCheckException("")
                )
            }
        }
}
