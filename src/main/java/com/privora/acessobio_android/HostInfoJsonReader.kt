/*
 * Reads the host info pair from a JSON file in the app's assets. On any failure it reports through
 * errorCallback and returns null instead of throwing.
 */
package com.privora.acessobio_android

import android.content.Context

import java.nio.charset.StandardCharsets

import org.json.JSONObject

class HostInfoJsonReader(val errorCallback: ErrorCallback) {
    fun loadHostInfo(context: Context, jsonName: String): HostInfo? {
        // An empty name is reported as JSON_NOT_FOUND without touching the assets.
        if (jsonName == "") {
            errorCallback.onError(PrepareException.JSON_NOT_FOUND)
            return null
        }
        // A missing host_info object or key is reported as an unreadable file too.
        return try {
            val fileInputStream = context.assets.open(jsonName)
            val bufferData = ByteArray(fileInputStream.available())
            fileInputStream.read(bufferData)
            fileInputStream.close()
            val jsonString = String(bufferData, StandardCharsets.UTF_8)
            val json = JSONObject(jsonString)
            // Both strings come from one nested object, shaped like
            // {"host_info":{"host_info":"...","host_key":"..."}}.
            val data = json.getJSONObject("host_info").getString("host_info")
            val key = json.getJSONObject("host_info").getString("host_key")
            HostInfo(data, key)
        } catch (err: Exception) {
            errorCallback.onError(PrepareException.JSON_INVALID)
            null
        }
    }
}
