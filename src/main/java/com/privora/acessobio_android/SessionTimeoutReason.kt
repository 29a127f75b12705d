package com.privora.acessobio_android

/**
 * Why a camera screen ended its session on its own.
 */
enum class SessionTimeoutReason {
    /** No face was found in time; the screen switched to manual capture. */
    systemChangedTypeCameraTimeoutFaceInference,
    /** The session timeout elapsed and the screen closed. */
    systemClosedCameraTimeoutSession
}
