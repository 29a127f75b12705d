/*
 * A contract only; the implementer decides how each reported ErrorBio is handled.
 */
package com.privora.acessobio_android

import com.privora.acessobio_android.services.dto.ErrorBio

/**
 * Receives the errors the device checks report before a camera opens.
 */
interface UnicoCheck {
    fun onError(error: ErrorBio)
}
