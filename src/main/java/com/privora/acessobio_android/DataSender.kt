/*
 * A Converter that takes a CameraSetup and produces no value.
 */
package com.privora.acessobio_android

interface DataSender : Converter<CameraSetup, Unit>
