/*
 * A single-method contract for starting camera capture from a CameraSetup.
 */
package com.privora.acessobio_android

interface CameraLauncher {

    fun launch(cameraSetUp: CameraSetup)

}
