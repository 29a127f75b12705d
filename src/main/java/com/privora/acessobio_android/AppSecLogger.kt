/*
 * Contract for saving an AppSec log entry and reading the current AppSec value.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.AppSec

interface AppSecLogger {
    fun saveLog(appSec: AppSec): Boolean?
    fun getAppSec(): AppSec
}
