/*
 * Example: the text a"b becomes "a\"b", quotes included, ready to embed as a JSON value.
 */
package com.privora.acessobio_android

import com.google.gson.Gson

/**
 * Wraps a plain value as a JSON string literal (quoted and escaped), for the analysis findings.
 */
object JsonWrapper {
    fun wrap(value: String): String = Gson().toJson(value)
}
