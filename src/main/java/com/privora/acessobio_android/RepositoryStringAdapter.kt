/*
 * Adapts a StringRepository to StringProcessor by returning repository.getValue() from get().
 */
package com.privora.acessobio_android

class RepositoryStringAdapter(
    val repository: StringRepository
) : StringProcessor {
    override fun get(): String {
        return repository.getValue()
    }
}
