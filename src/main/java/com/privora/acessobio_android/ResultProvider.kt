/*
 * Supplies a value of type R on each get() call, taking no arguments.
 */
package com.privora.acessobio_android

interface ResultProvider<R> {
    fun get(): R
}
