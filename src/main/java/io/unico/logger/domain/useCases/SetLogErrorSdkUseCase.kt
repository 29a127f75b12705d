/*
 * Each log keeps one ErrorSDK; a later call replaces the earlier one.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.ErrorSDK

/**
 * Writes errorSdk into the session log under "errorSdk"; false when no LogProvider holds a session.
 */
interface SetLogErrorSdkUseCase {
    fun execute(errorSdk: ErrorSDK): Boolean
}
