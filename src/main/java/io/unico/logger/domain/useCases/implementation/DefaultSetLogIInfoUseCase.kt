/*
 * Key iInfo; the result only says whether some provider took the write, not whether sendLog was
 * true.
 */
package io.unico.logger.domain.useCases.implementation

import io.unico.logger.domain.entities.IInfo
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.SetLogIInfoUseCase

class DefaultSetLogIInfoUseCase(private val repository: LogProviderRepository) : SetLogIInfoUseCase {
    override fun execute(iInfo: IInfo): Boolean = repository.setLog("iInfo", iInfo)
}
