/*
 * Contract for preparing the camera and for receiving a TextHolder result message.
 */
package com.privora.acessobio_android

interface CameraPreparer {
    fun onResult(message: TextHolder)
    fun prepareCamera()
}
