/*
 * Exposes a LogPropertyStore's data as a string list, reading and writing straight through to the
 * store.
 */
package com.privora.acessobio_android

class MetaTagStorage(val storage: LogPropertyStore) : StringListHolder {

    override var items: List<String>?
        get() = storage.data
        set(metaTagList) {
            storage.data = metaTagList
        }
}
