/*
 * Handed to IAcessoBioBuilder.setOrigin together with the host's release name.
 */
package com.privora.acessobio_android.onboarding.types

/**
 * The platform the host app is built on, logged as the session's origin.
 */
enum class OriginType {
    ANDROID,
    FLUTTER,
    REACT_NATIVE
}
