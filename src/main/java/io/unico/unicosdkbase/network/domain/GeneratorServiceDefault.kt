/*
 * Runs a request through HttpService against a base URL held in a companion field, then sends the
 * result to the success or failure callback of a Response according to its status code. Because
 * the URL lives in the companion, setUrl on any instance changes the URL that every instance reads
 * in serviceCreator.
 */
package io.unico.unicosdkbase.network.domain

import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.entities.Callback
import io.unico.unicosdkbase.network.data.remote.GeneratorService
import io.unico.unicosdkbase.network.data.remote.HttpService

class GeneratorServiceDefault internal constructor(private val httpService: HttpService) :
    GeneratorService {

    companion object {
        var instanceUrl: String? = null
    }

    constructor() : this(HttpService())

    override fun setUrl(instanceUrl: String): GeneratorService {
        Companion.instanceUrl = instanceUrl
        return this
    }

    override fun serviceCreator(request: Call, result: Response) {
        // The returned Callback is unpacked by position into code, message and body.
        val (code, message, body) = create(request, instanceUrl)
        // Codes 100 to 399 count as success, so a redirect such as 302 reaches onSuccess, while 0,
        // 404 or 500 reach onFailure.
        when (code) {
            in 100..399 -> result.onSuccess(message, code, body)
            else -> result.onFailure(message, code, body)
        }
    }

    fun create(request: Call, instanceURL: String?): Callback {
        return httpService.setUrl(instanceURL).doInBackground(request)
    }
}
