/*
 * Functional interface with one no-argument method returning a non-null String.
 */
package com.privora.acessobio_android

fun interface StringProvider {
    fun getValue(): String
}
