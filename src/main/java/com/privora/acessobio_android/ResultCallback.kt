/*
 * Single method callback receiving a CameraSetup; as a fun interface it accepts a lambda.
 */
package com.privora.acessobio_android

fun interface ResultCallback {
    fun launch(setup: CameraSetup)
}
