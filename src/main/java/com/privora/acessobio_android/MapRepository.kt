/*
 * Names a ResultProvider that yields string-keyed maps of nullable values.
 */
package com.privora.acessobio_android

interface MapRepository : ResultProvider<Map<String, Any?>>
