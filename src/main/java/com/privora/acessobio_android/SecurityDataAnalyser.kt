/*
 * Decrypts a list of names and checks whether any appears in the package named by packageName.
 * Depending on the request type, it looks at metadata keys, activity names or provider names.
 * analyseSecurityData stores the decrypted names, then either checks metadata itself or delegates
 * to analyseComponents, which reads the stored field. A match gives status SMD with the matched
 * name wrapped by JsonWrapper. No match gives MD with a null stackTrace.
 */
package com.privora.acessobio_android

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class SecurityDataAnalyser(
    val decryptRijndaelUseCase: StringMapper,
    val packageManager: PackageManager,
    val packageName: String
) : SecurityAnalysisService {
    /**
     * Overwritten on every analyseSecurityData call. Calling analyseComponents before that finds
     * null, so it returns MD.
     */
    var decryptedNames: ArrayList<String>? = null
    override fun analyseSecurityData(securityDataAnalise: SecurityDataAnalise): SecurityDataResult {
        // Names that decrypt to null are dropped instead of failing the analysis.
        decryptedNames = ArrayList(
            securityDataAnalise.analiseList.mapNotNull { decryptRijndaelUseCase.map(it) }
        )
        return when (securityDataAnalise.type) {
            SecurityDataType.META_DATA -> {
                decryptedNames?.forEach {
                    // Returns at the first name, in list order, that is a metadata key. The
                    // package info is fetched again for each name checked.
                    if (getPackageInfo(PackageManager.GET_META_DATA).applicationInfo?.metaData?.containsKey(it) == true) {
                        return SecurityDataResult(
                            SecurityDataType.META_DATA,
                            status = SecurityDataStatus.SMD,
                            stackTrace = JsonWrapper.wrap(it)
                        )
                    }
                }
                SecurityDataResult(
                    SecurityDataType.META_DATA,
                    status = SecurityDataStatus.MD,
                    stackTrace = null
                )
            }

            else -> analyseComponents(securityDataAnalise.type)
        }
    }

    fun getPackageInfo(flags: Int): PackageInfo =
        packageManager.getPackageInfo(packageName, flags)

    fun analyseComponents(type: SecurityDataType): SecurityDataResult {
        val allData =
            if (type == SecurityDataType.ACTIVITY) getPackageInfo(PackageManager.GET_ACTIVITIES).activities.orEmpty().asList()
            else getPackageInfo(PackageManager.GET_PROVIDERS).providers.orEmpty().asList()
        // Takes the first decrypted name, in list order, that equals some component's name. Any
        // type other than ACTIVITY reads providers.
        val foundName = decryptedNames?.firstOrNull { name ->
            allData.any { it.name == name }
        }?.let { name ->
            allData.find { it.name == name }?.name
        }
        return if (foundName.isNullOrBlank()) SecurityDataResult(
            type,
            status = SecurityDataStatus.MD,
            stackTrace = null
        ) else SecurityDataResult(type, status = SecurityDataStatus.SMD, JsonWrapper.wrap(foundName))
    }
}
