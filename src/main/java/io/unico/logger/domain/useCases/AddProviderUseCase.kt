/*
 * With the default repository, SetLog use cases return false until this has run once.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.LogProvider

/**
 * Starts a new session log, with a new "uuid", in provider; the SetLog use cases then write into it.
 */
interface AddProviderUseCase {
    fun execute(provider: LogProvider): Boolean
}
