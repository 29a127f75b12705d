/*
 * Lets callers fetch the logger's AppSec entity on demand through getAppSec().
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.AppSec

interface AppSecProvider {
    fun getAppSec(): AppSec
}
