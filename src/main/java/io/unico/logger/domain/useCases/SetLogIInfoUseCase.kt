/*
 * The sendLog flag travels inside the entry; this call itself sends nothing.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.IInfo

/**
 * Writes iInfo into the session log under "iInfo"; false when no LogProvider holds a session.
 */
interface SetLogIInfoUseCase {
    fun execute(iInfo: IInfo): Boolean
}
