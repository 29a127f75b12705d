/*
 * Replaces the holder's items with the given list and always returns true.
 */
package com.privora.acessobio_android

class SaveListAction(private val repository: StringListHolder) : StringListSaver {

    override fun convert(param : List<String>): Boolean {
        repository.items = param
        return true
    }
}
