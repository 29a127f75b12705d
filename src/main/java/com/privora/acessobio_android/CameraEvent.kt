/*
 * Names the events of selfie and document camera sessions: successes, errors, manual or timeout
 * closes, and destruction.
 */
package com.privora.acessobio_android

enum class CameraEvent {
    ON_SUCCESS_SELFIE,
    ON_ERROR_SELFIE,
    ON_ERROR_ACESSO_BIO,
    ON_USER_CLOSED_CAMERA_MANUALLY,
    ON_SYSTEM_CLOSED_CAMERA_TIMEOUT_SESSION,
    ON_SYSTEM_CHANGED_TYPE_CAMERA_TIME_OUT_FACE_INFERENCE,
    ON_SUCCESS_DOCUMENT,
    ON_ERROR_DOCUMENT,
    ON_DESTROY,
}
