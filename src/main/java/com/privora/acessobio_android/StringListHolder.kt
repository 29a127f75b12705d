package com.privora.acessobio_android

/**
 * A readable and writable list of strings under the name items; null until a list is stored.
 */
interface StringListHolder {

    var items: List<String>?

}
