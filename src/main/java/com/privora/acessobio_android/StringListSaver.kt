/*
 * A Converter specialised to take a string list and return a Boolean.
 */
package com.privora.acessobio_android

interface StringListSaver : Converter<List<String>, Boolean>
