/*
 * Sealed result: either Success wrapping a FaceTecResult, or Error carrying an integer code.
 */
package com.privora.acessobio_android

sealed class Result2 {

    data class Success(val data: FaceTecResult) : Result2()
    data class Error(val code: Int) : Result2()
}
