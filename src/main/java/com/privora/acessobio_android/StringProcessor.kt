/*
 * A contract only; implementations decide whether successive calls differ.
 */
package com.privora.acessobio_android

/**
 * Produces a string on each call to get.
 */
interface StringProcessor {
    fun get(): String
}
