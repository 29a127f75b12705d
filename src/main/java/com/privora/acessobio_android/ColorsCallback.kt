package com.privora.acessobio_android

interface ColorsCallback {
    /**
     * showBranding is nullable, so implementations must handle null as well as true and false.
     */
    fun onColorsChanged(colors: AcessoBioColors, showBranding: Boolean?)
}
