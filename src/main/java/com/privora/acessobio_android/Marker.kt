/*
 * Narrows the flow manager to its three session-ending events, so prepare code can signal them
 * without depending on the full manager type.
 */
package com.privora.acessobio_android

/**
 * The flow manager as the prepare path sees it. These events end a capture session without an
 * image; the flow manager forwards each one to the host listener and closes the log session.
 */
interface Marker {
    fun onSystemChangedTypeCameraTimeoutFaceInference()
    fun onUserClosedCameraManually()
    fun onSystemClosedCameraTimeoutSession()
}

/**
 * PrepareCameraResponse's name for the same flow manager handed on to PrepareResponseHandler.
 */
typealias ICameraType = Marker
