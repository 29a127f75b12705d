/*
 * Pairs a SecurityDataType with a list of strings held in analiseList.
 */
package com.privora.acessobio_android

data class SecurityDataAnalise(
    val type: SecurityDataType,
    val analiseList: List<String>
)
