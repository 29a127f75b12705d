package com.privora.acessobio_android

interface ColorsCallback {
    /**
     * shouldRefresh is nullable, so implementations must handle null as well as true and false.
     */
    fun onColorsChanged(colors: AcessoBioColors, shouldRefresh: Boolean?)
}
