/*
 * Port that analyses a SecurityDataAnalise input into a SecurityDataResult.
 */
package com.privora.acessobio_android

interface SecurityAnalysisPort {
    fun analyseSecurityData(securityDataAnalise: SecurityDataAnalise): SecurityDataResult
}
