/*
 * Fetches an encrypted host address and key, decrypts them, and sends a POST carrying this app's
 * package name to a token endpoint on that host, all from the constructor. The init block chooses
 * where the pair comes from: a data source, or else a JSON asset read through HostInfoJsonReader.
 * initialize decrypts both strings, points the generator service at the address, and passes the
 * call with the constructor's response object to it.
 */
package com.privora.acessobio_android

import android.content.Context

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.prepare.PrepareCameraRequest
import com.privora.acessobio_android.prepare.PrepareCameraResponse
import com.privora.acessobio_android.prepare.data.PrepareCameraServiceResponse

import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault

internal class AcessoBioInitializer(
    jsonName: String,
    dataSource: AcessoBioConfigDataSource?,
    context: Context,
    jsonReader: HostInfoJsonReader,
    val response: PrepareCameraResponse,
    val decrypt: StringMapper,
    val generatorService: GeneratorServiceDefault,
    val callback: Marker,
) {
    /**
     * When a data source is given it is used, and the JSON asset is never read. Otherwise a
     * failed JSON load has already been reported by the reader, and initialization is skipped.
     */
    init {
        // The pair comes from the data source's hostInfo and hostKey. run returns Unit, which is
        // non-null, so the elvis branch runs only when dataSource is null.
        dataSource?.run {
            initialize(
                context = context,
                HostInfo(
                    hostInfo = hostInfo,
                    hostKey = hostKey,
                )
            )
        } ?: jsonReader.loadHostInfo(
            context = context,
            jsonName = jsonName
        )?.let {
            initialize(
                context = context,
                hostInfoData = it
            )
        }
    }

    fun initialize(context: Context, hostInfoData: HostInfo) {
        // A null decryption throws SdkException here, outside the try below, so it leaves the
        // constructor instead of reaching the error handler.
        val decryptedInfo =
            hostInfoData.hostInfo.let { decrypt.map(it) } ?: throw SdkException(
                "Arquivo de configuração corrompido. Verifique o arquivo json e tente novamente."
            )
        val hostKey =
            hostInfoData.hostKey.let { decrypt.map(it) } ?: throw SdkException(
                "Arquivo de configuração corrompido. Verifique o arquivo json e tente novamente."
            )
        try {
            // The decrypted host info becomes the base URL, so the Call carries only a relative
            // path; the decrypted key goes in the APIKEY header.
            val prepareService = generatorService.setUrl(decryptedInfo)
            val call = Call(
                method = "POST",
                URL = "/services/v3/acessoservice.svc/token/sdk",
                header = mutableMapOf(
                    "Content-type" to "application/json",
                    "APIKEY" to hostKey
                ),
                body = PrepareCameraRequest(context.packageName),
                stringJson = null,
                path = null,
                responseType = PrepareCameraServiceResponse::class.java
            )
            // Any exception from building or submitting the call is reported through the
            // callback's errorHandler with one fixed message.
            prepareService.serviceCreator(call, response)
        } catch (err: Exception) {
            (callback as ErrorReportingCallback).errorHandler.handle(TextHolder("Current host is not registered"))
        }
    }
}
