/*
 * Runs the security analysis three times over one name list, for metadata, providers and
 * activities in that order. Each result is logged to setLogUseCase and to Logger.addInfo, keyed by
 * the type's LogKey.
 */
package com.privora.acessobio_android

import io.unico.logger.domain.entities.InfoValue

class SecurityLogger(
    val repository: SecurityAnalysisPort,
    val metaTags: StringListHolder,
    val setLogUseCase: SetLogUseCase
) : BooleanUseCase {
    override fun get(): Boolean {
        val metaTagsData = metaTags.items
        // Returns false, with no analysis or logging, only when the list is null. Otherwise it
        // returns true whatever the findings.
        if (metaTagsData == null) {
            return false
        } else {
            logResult(repository.analyseSecurityData(SecurityDataAnalise(
                type = SecurityDataType.META_DATA,
                analiseList = metaTagsData
            )))
            logResult(repository.analyseSecurityData(SecurityDataAnalise(
                type = SecurityDataType.PROVIDER,
                analiseList = metaTagsData
            )))
            logResult(repository.analyseSecurityData(SecurityDataAnalise(
                type = SecurityDataType.ACTIVITY,
                analiseList = metaTagsData
            )))
            return true
        }
    }

    /**
     * SMD logs an I_INFO_STATUS event plus a type-keyed event. MD logs under ANALISE_NOT_RUN and
     * passes null to Logger. Any other status logs nothing.
     */
    fun logResult(result: SecurityDataResult) {
        when (result.status) {
            SecurityDataStatus.SMD -> {
                setLogUseCase.convert(LogEvent(LogKey.I_INFO_STATUS, true))
                setLogUseCase.convert(LogEvent(result.type.toLogKey(), describe(result)))
                Logger.addInfo(true, InfoValue(result.type.toLogKey().name, describe(result)))
            }
            SecurityDataStatus.MD -> {
                setLogUseCase.convert(LogEvent(LogKey.ANALISE_NOT_RUN, describe(result)))
                Logger.addInfo(null, InfoValue(result.type.toLogKey().name, describe(result)))
            }
            else -> {}
        }
    }

    /**
     * MD results end in "null" because their stackTrace is null.
     */
    fun describe(result: SecurityDataResult): String {
        return "${result.type} - ${result.stackTrace}"
    }

    /**
     * The when has no else, so a new SecurityDataType value fails compilation until it is given a
     * LogKey.
     */
    fun SecurityDataType.toLogKey(): LogKey {
        return when (this) {
            SecurityDataType.META_DATA -> LogKey.ANALISE_META_TAG
            SecurityDataType.PROVIDER -> LogKey.ANALISE_PROVIDER
            SecurityDataType.ACTIVITY -> LogKey.ANALISE_ACTIVITY
        }
    }
}
