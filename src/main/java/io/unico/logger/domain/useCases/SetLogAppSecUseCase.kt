/*
 * A later call overwrites the earlier AppSec; the key keeps its position.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.AppSec

/**
 * Writes appSec into the session log under "appSec"; false when no LogProvider holds a session.
 */
interface SetLogAppSecUseCase {
    fun execute(appSec: AppSec): Boolean
}
