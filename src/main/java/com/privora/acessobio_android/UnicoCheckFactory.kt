/*
 * Wires a CameraFlowManager by hand: buildUnicoCheck creates each collaborator in dependency order
 * and passes them into the manager. Log data rests on two shared stores. LogPropertyStore backs
 * MetaTagStorage and the logger's memory provider. LogCollector backs the log handler, the
 * snapshot adapter and the sink holder. Two separate AES/Base64 decryption chains are built, and
 * each call builds a fresh graph.
 */
package com.privora.acessobio_android

import android.content.Context
import android.content.Intent
import com.privora.acessobio_android.activities.SelfieXActivity
import com.privora.acessobio_android.facetec.session.FaceTecSessionToken
import com.facetec.sdk.FaceTecCustomization
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault

class UnicoCheckFactory(
    private val context: Context,
    private val listener: AcessoBioListener,
) {

    fun buildUnicoCheck(): CameraFlowManager {
        val logPropertyStore = LogPropertyStore()
        val logCollector = LogCollector()
        val metaTagStorage = MetaTagStorage(logPropertyStore)
        // This single handler writes into logCollector, and both the security logger and the
        // manager receive it.
        val setLogHandler = SetLogHandler(logCollector)
        val generatorService = GeneratorServiceDefault()
        val deviceInfra = DeviceService(context)
        val aesDecryptorImpl = AesDecryptor()
        val encryptedDataParser = Base64DataDecoder(aesDecryptorImpl)
        // This extractor is shared by the FaceTec session token, the suspicious-app analyser and
        // the manager's decrypt parameter.
        val simpleValueExtractorRepository = RepositoryBackedMapper(encryptedDataParser)
        // The logger gets a decryption chain of its own
        val loggerDecryptor = AesDecryptor()
        val loggerDataDecoder = Base64DataDecoder(loggerDecryptor)
        val loggerValueExtractorRepository = RepositoryBackedMapper(loggerDataDecoder)
        // The also block sets these three fields right after construction, so they are in place
        // before initLogger runs below; the generator and device service are the same instances
        // used elsewhere here.
        val loggerDependencies = LoggerDependencies(context = context, decryptDefaultUseCase = loggerValueExtractorRepository)
            .also { b ->
                b.generatorService = generatorService
                b.deviceInfra = deviceInfra
                b.memoryLogProvider = logPropertyStore
            }

        // Touching Logger makes sure its initializer has run
        val logger = Logger

        // Must stay after the also block so that the logger starts with the shared generator,
        // device service and property store.
        loggerDependencies.initLogger()

        val faceTecSessionToken = FaceTecSessionToken(
            simpleValueExtractorRepository,
            generatorService
        )
        val sessionInitializer = FaceTecSessionInitializer(faceTecSessionToken)
        val defaultTheme = FaceTecCustomization()
        // A separate instance from defaultTheme, so changes to one theme object leave the other
        // alone.
        val lowLightTheme = FaceTecCustomization()
        val themeConfigurator = FaceTecThemeApplier(defaultTheme, lowLightTheme, context)
        // logCollector backs both this data source and the log sink holder, so both read the
        // same entries.
        val logSnapshotSource = MapDataSourceAdapter(repository = logCollector)
        // Writes to metaTagStorage, the same store the security logger receives as metaTags.
        val configHandler = SaveListAction(repository = metaTagStorage)
        val packageManager = context.packageManager
        val packageName = context.packageName
        // The package manager and package name come from the context given to this factory.
        val suspiciousAppResolver = SecurityDataAnalyser(
            decryptRijndaelUseCase = simpleValueExtractorRepository,
            packageManager = packageManager,
            packageName = packageName,
        )
        val securityMonitor = SecurityAnalysisServiceImpl(suspiciousAppResolver)
        val securityLogger = SecurityLogger(
            repository = securityMonitor,
            metaTags = metaTagStorage,
            setLogUseCase = setLogHandler
        )
        val selfieActivity = SelfieXActivity()
        val launchIntent = Intent()
        val cameraStarter = CameraStarter(selfieActivity, launchIntent)
        // Launch path: CameraStarter is wrapped by CameraSetUpForwarder and then by
        // DataSenderMapper, which the manager receives as dataSender.
        val setUpForwarder = CameraSetUpForwarder(cameraStarter)
        val intentStarter = DataSenderMapper(
            repository = setUpForwarder
        )
        val logSinkHolder = PrepareRepositoryHolder(repository = logCollector)

        // The cameraStarter argument here is the FaceTec session initializer, not the
        // CameraStarter built above, which reaches the manager only through dataSender.
        return CameraFlowManager(
            context = context,
            acessoBioListener = listener,
            cameraStarter = sessionInitializer,
            colorsCallback = themeConfigurator,
            decrypt = simpleValueExtractorRepository,
            setLogUseCase = setLogHandler,
            mapRepository = logSnapshotSource,
            stringListSaver = configHandler,
            securityLogger = securityLogger,
            dataSender = intentStarter,
            logSinkHolder = logSinkHolder,
            loggerDependencies = loggerDependencies
        )
    }
}
