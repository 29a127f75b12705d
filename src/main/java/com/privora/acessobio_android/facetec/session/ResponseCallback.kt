/*
 * Adapts the network Response interface to SessionCallback. A successful body becomes a token, and
 * every other outcome becomes a PrepareException code.
 */
package com.privora.acessobio_android.facetec.session

import com.privora.acessobio_android.PrepareException
import com.privora.acessobio_android.SessionCallback

import io.unico.unicosdkbase.network.domain.Response

internal class ResponseCallback(private val callback: SessionCallback) : Response {
    override fun onSuccess(url: String?, code: Int, body: Any?) {
        try {
            // A null body or one of another type makes the cast throw, and so does an exception
            // from onSessionToken; all of these are reported as SESSION_PARSE_ERROR.
            callback.onSessionToken((body as FaceTecSessionTokenServiceResponse).Token)
        } catch (e: Exception) {
            callback.onError(PrepareException.SESSION_PARSE_ERROR)
        }
    }

    override fun onFailure(url: String?, code: Int, body: Any?) {
        callback.onError(PrepareException.SESSION_REQUEST_ERROR)
    }
}
