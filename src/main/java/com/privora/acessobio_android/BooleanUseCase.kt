/*
 * Functional interface narrowing ResultProvider to Boolean, so a lambda can implement it.
 */
package com.privora.acessobio_android

fun interface BooleanUseCase : ResultProvider<Boolean>
