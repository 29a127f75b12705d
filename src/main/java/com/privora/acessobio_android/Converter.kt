/*
 * Generic single-method conversion from a P value to an R result.
 */
package com.privora.acessobio_android

interface Converter<P, R> {

    fun convert(value: P): R

}
