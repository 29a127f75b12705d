/*
 * Adapts ResultCallback to CameraStarter, so the code that builds a setup does not need to know
 * how the screen starts.
 */
package com.privora.acessobio_android

/**
 * Passes a built setup on to the CameraStarter, which starts the back-camera screen.
 */
class CameraSetUpForwarder(private val cameraStarter: CameraStarter) : ResultCallback {
    override fun launch(setup: CameraSetup) {
        cameraStarter.launch(setup)
    }
}
