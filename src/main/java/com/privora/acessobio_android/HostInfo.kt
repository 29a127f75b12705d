/*
 * Holds a host info string paired with its host key.
 */
package com.privora.acessobio_android

data class HostInfo (
    val hostInfo: String,
    val hostKey: String

)
