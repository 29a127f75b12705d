/*
 * Takes the logger's OriginTypes, not onboarding's OriginType, so callers must convert.
 */
package io.unico.logger.domain.useCases

import io.unico.logger.domain.entities.OriginTypes

/**
 * Writes origin into the session log under "origin"; false when no LogProvider holds a session.
 */
interface SetLogOriginUseCase {
    fun execute(origin: OriginTypes): Boolean
}
