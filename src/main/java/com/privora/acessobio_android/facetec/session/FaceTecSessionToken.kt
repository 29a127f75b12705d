/*
 * Decrypts the configured base URL and API key, builds a GET request for a session token and hands
 * it to the generator service. The reply is handled asynchronously by ResponseCallback, which
 * reports either the token or an error to the same SessionCallback. getSessionToken is the public
 * entry and only reorders its arguments before delegating.
 */
package com.privora.acessobio_android.facetec.session

import com.privora.acessobio_android.HostInfo
import com.privora.acessobio_android.PrepareException
import com.privora.acessobio_android.SdkException
import com.privora.acessobio_android.SessionCallback
import com.privora.acessobio_android.StringMapper

import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault

/**
 * Fetches a session token and reports the token or a PrepareException through the given SessionCallback.
 */
class FaceTecSessionToken(
    private val decrypt: StringMapper,
    private val generatorService: GeneratorServiceDefault
) {
    /**
     * A null result from the mapper is turned into an SdkException instead of being passed on.
     */
    private fun getDecrypted(encrypted: String): String {
        return decrypt.map(encrypted)
            ?: throw SdkException("Arquivo de configuração corrompido. Verifique o arquivo json e tente novamente.")
    }

    private fun requestFaceTecSessionToken(
        hostInfo: HostInfo,
        host: String,
        callback: SessionCallback,
        sdkVersion: String
    ) {
        // Decryption runs outside the try block, so an SdkException from a corrupt value reaches
        // the caller directly instead of callback.onError.
        val baseUrl = getDecrypted(hostInfo.hostInfo)
        val key = getDecrypted(hostInfo.hostKey)

        try {
            val instanceService = generatorService.setUrl(baseUrl)
            val endPoint = "/services/v3/acessoservice.svc/token/sdk/session"
            val header = mutableMapOf(
                "Content-type" to "application/json",
                "APIKEY" to key,
                "Authorization" to host,
                "x-user-agent" to sdkVersion
            )
            val call = Call(
                "GET",
                endPoint,
                header,
                null,
                null,
                null,
                FaceTecSessionTokenServiceResponse::class.java
            )
            // Only exceptions thrown while building or submitting the call reach the catch below
            // and become SESSION_TOKEN_NOT_FOUND; the reply itself goes to ResponseCallback.
            instanceService.serviceCreator(call, ResponseCallback(callback))
        } catch (e: Exception) {
            callback.onError(PrepareException.SESSION_TOKEN_NOT_FOUND)
        }
    }

    fun getSessionToken(
        authorization: String,
        hostInfo: HostInfo,
        userAgent: String,
        callback: SessionCallback
    ) {
        // authorization is sent as the Authorization header and userAgent as x-user-agent.
        requestFaceTecSessionToken(hostInfo, authorization, callback, userAgent)
    }
}
