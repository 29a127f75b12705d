/*
 * Unchecked exception for SDK errors, visible only inside this module.
 */
package com.privora.acessobio_android

internal class SdkException(message: String) : RuntimeException(message)
