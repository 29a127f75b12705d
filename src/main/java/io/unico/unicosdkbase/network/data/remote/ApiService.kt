/*
 * Declares a chainable request builder in which each setter returns the service, so calls can be
 * chained, followed by one suspend method per HTTP verb that sends the request and decodes the
 * reply into the given type.
 */
package io.unico.unicosdkbase.network.data.remote

import java.lang.reflect.Type

interface ApiService {
    fun setBaseUrl(instanceUrl: String): ApiService
    fun setUrl(url:String): ApiService
    fun setBody(body: Any): ApiService
    fun setStringJson(body: String): ApiService
    fun setHeader(header: Map<String, String>): ApiService

    suspend fun getRequest(responseType: Type): Any?
    suspend fun postRequest(responseType: Type): Any?
    suspend fun deleteRequest(responseType: Type): Any?
    suspend fun putRequest(responseType: Type): Any?
    suspend fun patchRequest(responseType: Type): Any?
}
