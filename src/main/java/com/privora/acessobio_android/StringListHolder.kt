package com.privora.acessobio_android

/**
 * Getter and setter pair for a list of strings, both overloaded on the name items.
 */
internal interface StringListHolder {

    fun items(): List<String>

    fun items(items: List<String>)

}
