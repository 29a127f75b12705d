/*
 * Implements AppSecLogger by delegation: saveLog hands the entry to the set-log use case and
 * returns its nullable result unchanged, while getAppSec reads through the wrapped repository.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.AppSec
import io.unico.logger.domain.useCases.SetLogAppSecUseCase

class AppSecLoggerImpl(
    private val getAppSecInfoDefaultUseCase: RepositoryWrapper,
    private val setLogAppSecUseCase: SetLogAppSecUseCase
) : AppSecLogger {
    override fun saveLog(appSec: AppSec): Boolean? {
        return setLogAppSecUseCase.execute(appSec)
    }

    override fun getAppSec(): AppSec {
        return getAppSecInfoDefaultUseCase.repository.getAppSec()
    }
}
