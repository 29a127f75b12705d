/*
 * Holds a fixed list of library names and versions and serialises it with Gson for the log.
 */
package com.privora.acessobio_android

import com.google.gson.Gson

/**
 * The libraries the SDK is built with, as reported to the log backend: toJson gives a JSON array of
 * {"name", "version"} objects.
 */
class Dependencies {

    data class Dependency(val name: String, val version: String)

    /**
     * The versions are literals, so they stay as written here whatever the build actually links.
     */
    val list: List<Dependency> = listOf(
        Dependency("androidx.appcompat:appcompat", "1.6.1"),
        Dependency("org.jetbrains.kotlinx:kotlinx-coroutines-android", "1.10.2"),
        Dependency("com.google.code.gson:gson", "2.13.2"),
        Dependency("com.nimbusds:nimbus-jose-jwt", "10.5"),
        Dependency("commons-codec:commons-codec", "1.17.1")
    )

    /**
     * A new Gson is built per call. The list never changes, so every call returns the same string.
     */
    fun toJson(): String = Gson().toJson(list)
}
