/*
 * Wires the logger once at startup, binding the repository before DomainInjector.inject() runs.
 */
package io.unico.logger

import io.unico.check.base.injection.DependencyInjection
import io.unico.logger.domain.di.DomainInjector
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.repository.implementation.DefaultLogProviderRepository

/**
 * Sets the logger up: binds one LogProviderRepository for the whole process and then the use
 * cases of DomainInjector, which all share it.
 */
object DefaultLogger {
    fun build() {
        val repository = DefaultLogProviderRepository()
        // Returning the captured repository makes every lookup share it; a second build() binds a
        // fresh, empty one.
        DependencyInjection.factory<LogProviderRepository> { repository }
        DomainInjector.inject()
    }
}
