/*
 * Functional interface supplying a non-null String, which RepositoryStringAdapter reads.
 */
package com.privora.acessobio_android

fun interface StringRepository {
    fun getValue(): String
}
