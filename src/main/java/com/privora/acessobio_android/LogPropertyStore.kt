/*
 * Adds one mutable field, data, to the logger's LogProvider. Each store replaces the whole list.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.LogProvider

/**
 * The logger's memory LogProvider, which also keeps the meta tags of the last prepare reply (read
 * and written through MetaTagStorage). data stays null until tags are stored.
 */
class LogPropertyStore : LogProvider() {
    var data: List<String>? = null
}
