/*
 * Service lookup shared by the SDK: injectors fill factories and callers pull instances by type,
 * from any thread since the map is concurrent.
 */
package io.unico.check.base.injection

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * A map from type to factory. factory<T> { ... } binds T (a later binding replaces it); every
 * get runs the block again, so a block that returns one held instance makes a singleton. get
 * returns null when T is unbound or its block yields null.
 */
object DependencyInjection {

    @PublishedApi
    internal val factories = ConcurrentHashMap<KClass<*>, () -> Any?>()

    inline fun <reified T : Any> factory(noinline block: () -> T?) {
        factories[T::class] = block
    }

    inline fun <reified T : Any> get(): T? = get(T::class)

    fun <T : Any> get(type: KClass<T>): T? {
        val instance = factories[type]?.invoke() ?: return null
        // javaObjectType gives the boxed class for primitives, so Int works; a block of the wrong
        // type throws ClassCastException.
        return type.javaObjectType.cast(instance)
    }
}
