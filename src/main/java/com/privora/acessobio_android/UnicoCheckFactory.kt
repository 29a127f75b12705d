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

    /**
     * Each call wires a new set of dependencies. Only Logger is shared across the process.
     */
    fun buildUnicoCheck(): CameraFlowManager {
        val logPropertyStore = LogPropertyStore()
        val logCollector = LogCollector()
        // metaTagStorage wraps the same logPropertyStore that the logger uses as its memory
        // provider, so both see the same properties.
        val metaTagStorage = MetaTagStorage(logPropertyStore)
        val setLogHandler = SetLogHandler(logCollector)
        // The same generator instance goes to both the logger and the session token.
        val initializer = GeneratorServiceDefault()
        val deviceInfra = DeviceService(context)
        val aesDecryptorImpl = AesDecryptor()
        val encryptedDataParser = Base64DataDecoder(aesDecryptorImpl)
        // This decryption chain serves the session token, the security analyser and the flow
        // manager.
        val simpleValueExtractorRepository = RepositoryBackedMapper(encryptedDataParser)
        // The logger gets a decryption chain of its own
        val loggerDecryptor = AesDecryptor()
        val loggerDataDecoder = Base64DataDecoder(loggerDecryptor)
        val loggerValueExtractorRepository = RepositoryBackedMapper(loggerDataDecoder)
        val builderInit = LoggerDependencies(context = context, decryptDefaultUseCase = loggerValueExtractorRepository)
            .also { b ->
                b.generatorService = initializer
                b.deviceInfra = deviceInfra
                b.memoryLogProvider = logPropertyStore
            }

        // Touching Logger makes sure its initializer has run
        val logger = Logger

        builderInit.initLogger()

        val unicoContext = context
        val unicoListener = listener
        val aesDecryptor = FaceTecSessionToken(
            simpleValueExtractorRepository,
            initializer
        )
        val sessionInitializer = FaceTecSessionInitializer(aesDecryptor)
        val defaultTheme = FaceTecCustomization()
        val lowLightTheme = FaceTecCustomization()
        val themeConfigurator = FaceTecThemeApplier(defaultTheme, lowLightTheme, context)
        // logCollector backs both this data source and the session registrar, so both read the
        // same entries.
        val malwareDataSource = MapDataSourceAdapter(repository = logCollector)
        // The config handler and the security logger share one metaTagStorage.
        val configHandler = SaveListAction(repository = metaTagStorage)
        val applicationInfo = context.packageManager
        val processLifecycleOwner = context.packageName
        val suspiciousAppResolver = SecurityDataAnalyser(
            decryptRijndaelUseCase = simpleValueExtractorRepository,
            packageManager = applicationInfo,
            packageName = processLifecycleOwner,
        )
        val securityMonitor = SecurityAnalysisServiceImpl(suspiciousAppResolver)
        val activeActivityWatcher = SecurityLogger(
            repository = securityMonitor,
            metaTags = metaTagStorage,
            setLogUseCase = setLogHandler
        )
        val packageItemInfoProvider = SelfieXActivity()
        // The launch Intent starts empty; CameraStarter receives it together with this activity
        // instance.
        val launchIntent = Intent()
        val launchIntentBuilder = CameraStarter(packageItemInfoProvider, launchIntent)
        val setUpConfigInjector = CameraSetUpForwarder(launchIntentBuilder)
        val intentStarter = DataSenderMapper(
            repository = setUpConfigInjector
        )
        val sessionRegistrar = PrepareRepositoryHolder(repository = logCollector)

        return CameraFlowManager(
            context = unicoContext,
            acessoBioAuth = unicoListener,
            executorQueueRunner = sessionInitializer,
            serviceAcessoBio = themeConfigurator,
            prefs = simpleValueExtractorRepository,
            setLogUseCase = setLogHandler,
            mapRepository = malwareDataSource,
            stringListSaver = configHandler,
            watcher = activeActivityWatcher,
            dataSender = intentStarter,
            enviroment = sessionRegistrar,
            loggerDependencies = builderInit
        )
    }
}
