/*
 * Each call returns a fresh builder; callers never share its contents.
 */
package com.privora.acessobio_android

/**
 * Starts a StringBuilder holding the given text, for the DTOs' toString.
 */
object StringBuilderFactory {
    fun create(start: String): StringBuilder = StringBuilder(start)
}
