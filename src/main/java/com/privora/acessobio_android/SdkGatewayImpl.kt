/*
 * Implements SessionRepository by sending two POST requests to one fixed backend through the
 * shared ApiService builder. The first request exchanges a newly generated value for a token and a
 * log-status flag. The second submits a JSON log and carries that token in a header, so a caller
 * calls getAuthentication before sendLog. Both methods turn any exception, including a null
 * response, into a fallback result instead of throwing.
 */
package com.privora.acessobio_android

import com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd.AuthenticationResponse
import com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd.DataLoggerResponse
import com.privora.acessobio_android.clean.adapter.repository.dto.sdkBackEnd.GetTokenRequest
import io.unico.unicosdkbase.network.data.remote.ApiService

class SdkGatewayImpl(
    private val apiService: ApiService,
    private val totp: StringProcessor,
    private val dependencies: Dependencies,
) : SessionRepository {
    /**
     * Builds the Authentication from the response body's token and its features.statusLogs flag.
     */
    override suspend fun getAuthentication(): Authentication {
        return try {
            // totp.get() runs on every call, so each token request body carries a newly
            // generated value.
            val response: AuthenticationResponse? = (apiService
                .setBaseUrl("https://backend-sdk.prod.private.sdk-vendor.example/sdk/")
                .setHeader(
                    mutableMapOf(
                        // The dependency list is wrapped in a JSON object and encoded before sending
                        "Dependencies" to
                                HeaderEncoder.encode("{\"Dependencies\": " + dependencies.toJson() + "}"),
                        "Platform" to "ANDROID",
                        "Project-Name" to "com.privora.acessobio_android",
                        "Project-Version" to "4.2.9",
                        "Content-type" to "application/json"
                    )
                )
                .setUrl("auth/get-jwt")
                .setBody(GetTokenRequest(totp.get())))
                .postRequest(AuthenticationResponse::class.java) as AuthenticationResponse?

            return Authentication(response!!.body.token, response.body.features.statusLogs)
        } catch (err: Exception) {
            // A failed request, a null response or a missing body field gives an empty token with
            // logging off, so the caller gets a value instead of an exception.
            Authentication("", false)
        }
    }

    /**
     * Sends the caller's JSON string as the body with the token in a header, and returns the
     * server's success field.
     */
    override suspend fun sendLog(token: String, json: String): Boolean {
        return try {
            // Print-Json-Dev is true only when the base URL lacks "prod"; this URL contains it, so
            // the header is always "false".
            val dataLogger: DataLoggerResponse? = (apiService
                .setBaseUrl("https://backend-sdk.prod.private.sdk-vendor.example/sdk/")
                .setUrl("data-collect/submit")
                .setHeader(
                    mutableMapOf(
                        "Content-type" to "application/json",
                        "Token" to token,
                        "Print-Json-Dev" to (!"https://backend-sdk.prod.private.sdk-vendor.example/sdk/".contains("prod")).toString()
                    )
                )
                .setStringJson(json))
                .postRequest(DataLoggerResponse::class.java) as DataLoggerResponse?

            return dataLogger!!.success
        } catch (err: Exception) {
            // Any exception, including a null response, makes this return false.
            false
        }
    }
}
