/*
 * Separate from onboarding's OriginType; this enum has NATIVE where that one has ANDROID.
 */
package io.unico.logger.domain.entities

/**
 * The kind of host app the SDK runs in, logged under "origin".
 */
enum class OriginTypes {
    NATIVE,
    FLUTTER,
    REACT_NATIVE
}
