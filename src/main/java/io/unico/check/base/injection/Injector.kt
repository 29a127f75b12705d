/*
 * A contract only; each module decides what inject binds.
 */
package io.unico.check.base.injection

/**
 * Registers a module's bindings with DependencyInjection.
 */
interface Injector {
    fun inject()
}
