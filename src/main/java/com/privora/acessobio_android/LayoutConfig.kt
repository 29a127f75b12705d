/*
 * Immutable value carrying a single flag, enableLogo, with data-class equality and copy.
 */
package com.privora.acessobio_android

data class LayoutConfig(
    val enableLogo: Boolean
)
