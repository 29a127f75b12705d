/*
 * Service contract with the same analyse signature as the port.
 */
package com.privora.acessobio_android

interface SecurityAnalysisService {
    fun analyseSecurityData(securityDataAnalise: SecurityDataAnalise): SecurityDataResult
}
