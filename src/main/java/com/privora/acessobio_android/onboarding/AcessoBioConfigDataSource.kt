/*
 * Passed to UnicoCheckCamera's config overloads, which take it where the other overloads take a
 * jsonName.
 */
package com.privora.acessobio_android.onboarding

/**
 * Host configuration handed to the prepare calls instead of a JSON asset. Both values are the
 * encrypted strings a JSON asset holds under host_info: the backend address and its API key.
 */
interface AcessoBioConfigDataSource {
    val hostInfo: String
    val hostKey: String
}
