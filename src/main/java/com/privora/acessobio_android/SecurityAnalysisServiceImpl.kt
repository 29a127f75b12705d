/*
 * Implements the port by passing each request straight to the wrapped service and returning its
 * result unchanged.
 */
package com.privora.acessobio_android

class SecurityAnalysisServiceImpl(
    private val service: SecurityAnalysisService
) : SecurityAnalysisPort {
    override fun analyseSecurityData(securityDataAnalise: SecurityDataAnalise): SecurityDataResult {
        return service.analyseSecurityData(securityDataAnalise)
    }
}
