/*
 * Sends one HTTP request synchronously with HttpURLConnection and returns its status, message and
 * Gson-decoded body as a Callback. The base URL stored by setUrl is joined with each Call's URL,
 * and one {name} placeholder may then be replaced. send applies the method, the headers and, for
 * non-GET requests, a JSON body, then reads the success or error stream into one string. I/O
 * errors are printed and swallowed, so a failed request still returns a Callback.
 */
package io.unico.unicosdkbase.network.data.remote

import com.google.gson.Gson
import io.unico.unicosdkbase.network.data.entities.Call
import io.unico.unicosdkbase.network.data.entities.Callback
import io.unico.unicosdkbase.network.data.entities.Path
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

internal class HttpService{

    /**
     * Base URL stored by setUrl and put in front of every Call's URL in buildUrl.
     */
    var instanceUrl: String? = null

    fun setUrl(instanceUrl: String?): HttpService {
        this.instanceUrl = instanceUrl
        return this
    }

    /**
     * Runs send on the calling thread and blocks until the whole response has been read.
     */
    fun doInBackground(call: Call): Callback {
        return send(call)
    }

    private fun send(call: Call): Callback {
        var response = ""
        // Stays 0 if the URL or the connection fails before a status is read.
        var status = 0
        var statusText = ""

        try {
            val url: URL? = buildUrl(call)
            var urlConnection = url?.openConnection() as HttpURLConnection?
            if (urlConnection != null) {
                try {
                    // Method, headers and body must all be set here, before responseCode below
                    // sends the request.
                    urlConnection.apply {
                        requestMethod = call.method
                        buildHeader(this, call)
                        // A GET carries no body: writing one would turn it into a POST.
                        if (call.method != HttpMethods.GET.getMethod()) buildBody(this, call)
                    }
                    status = urlConnection.responseCode
                    statusText = urlConnection.responseMessage ?: ""
                    try {
                        response = getResponse(urlConnection)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        // Runs even when reading fails, so the connection is always released.
                        urlConnection.disconnect()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }catch (e: IOException){
            e.printStackTrace()
        }

        // Gson yields null for an empty response, so a failed request returns a null body; a
        // response that does not match responseType returns an empty string.
        return try {
            val data: Any? = Gson().fromJson(response, call.responseType)
            Callback(status, statusText, data)
        } catch (e: Exception) {
            Callback(status, statusText, "")
        }
    }

    private fun buildBody(request: HttpURLConnection, call:Call){
        try {
            request.doOutput = true
            request.outputStream.use { os ->
                val input: ByteArray = if(call.stringJson == null)
                                            createJsonBody(call.body).toByteArray(Charsets.UTF_8)
                                        else call.stringJson.toByteArray(Charsets.UTF_8)
                os.write(input, 0, input.size)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun createJsonBody(body:Any?): String {
        val gson = Gson()
        return gson.toJson(body)
    }

    private fun buildHeader(request: HttpURLConnection, call: Call){
        try {
            call.header?.forEach {(k,v)-> request.setRequestProperty(k, v) }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Success and redirect codes read the input stream, 4xx and 5xx codes read the error stream,
     * and any other code reads nothing.
     */
    private fun getResponse(request: HttpURLConnection): String {
        val response = StringBuilder()
        val bufferedReader: BufferedReader?
        when (request.responseCode) {
            in 100..399 -> {
                bufferedReader =
                    BufferedReader(InputStreamReader(request.inputStream))
            }
            in 400..599 -> {
                // No error stream when the server sent no body.
                bufferedReader = request.errorStream?.let { BufferedReader(InputStreamReader(it)) }
            }
            else -> {
                bufferedReader = null
            }
        }
        // Each line is trimmed and appended without a newline, so the lines {, then "a": 1
        // indented, then } become {"a": 1}.
        bufferedReader?.use {
            var inputLine: String?
            while (bufferedReader.readLine()
                    .also { inputLine = it } != null
            ) response.append(inputLine?.trim { it <= ' ' })
        }
        return response.toString()
    }

    private fun buildUrl(call: Call): URL? {
        try {
            val urlBase: String = instanceUrl + call.URL
            // For example, a base ending in /v1, the URL /users/{id} and Path(id, 7) produce a URL
            // ending in /v1/users/7.
            val url: String = if(call.path != null) setPath(urlBase, call.path) else urlBase
            return URL(url)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

    // Substitutes the "{name}" placeholder in the URL with the path value
    private fun setPath(url: String, path: Path?): String {
        // Every occurrence of the placeholder is replaced, case-sensitively; a name that does not
        // appear leaves the URL unchanged.
        return if (path == null) url else
            url.replace("{" + path.path + "}", path.value, false)
    }
}
