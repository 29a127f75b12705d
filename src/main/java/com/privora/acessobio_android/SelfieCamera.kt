package com.privora.acessobio_android

/**
 * The selfie listener's opener is the same opener the camera listener gets: it hands the selfie
 * callback to CameraFlowManager.requestSelfie.
 */
typealias SelfieCamera = CameraOpener
