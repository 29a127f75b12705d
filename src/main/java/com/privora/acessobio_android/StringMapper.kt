/*
 * A contract only; each implementation decides which inputs yield null.
 */
package com.privora.acessobio_android

/**
 * Maps one string to another; null when the value cannot be mapped.
 */
interface StringMapper {
    fun map(value: String): String?
}
