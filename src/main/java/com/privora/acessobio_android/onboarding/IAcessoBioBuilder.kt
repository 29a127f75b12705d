/*
 * Gathers capture options for build(); in the back-camera test, setSmartFrame(false) and
 * setAutoCapture(false) reach the capture screen as false enableSmartFrame and
 * enableAutomaticCapture extras, and with no timeout set, secondsTimeoutSession arrives as 40.0.
 */
package com.privora.acessobio_android.onboarding

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCamera
import com.privora.acessobio_android.onboarding.types.OriginType

/**
 * Configures the capture camera before build(). Every setter returns the builder for chaining.
 */
interface IAcessoBioBuilder {
    fun setTheme(iAcessoBioTheme: IAcessoBioTheme?): IAcessoBioBuilder
    fun setSmartFrame(isEnabled: Boolean): IAcessoBioBuilder
    fun setAutoCapture(isEnabled: Boolean): IAcessoBioBuilder
    fun setTimeoutSession(timeoutInSeconds: Double): IAcessoBioBuilder
    fun setOrigin(origin: OriginType, releaseName: String): IAcessoBioBuilder
    fun build(): UnicoCheckCamera
}
