/*
 * Builds the SDK's logging graph in one pass: initLogger resolves each use case from
 * DependencyInjection, wraps the use cases in attempt, config, device, app-sec, gateway,
 * geolocation, capture and motion-sensor helpers, and hands all fifteen results to a single
 * LogContext. The three var fields are read during that pass, so objects built from them keep
 * whatever instances are present at that moment. Within initLogger, the StringMapper serves only
 * to decrypt the TOTP secret held in encryptedKey. DependencyInjection must already hold every
 * listed use case before initLogger runs.
 */
package com.privora.acessobio_android

import android.content.Context
import android.hardware.SensorManager
import android.location.Geocoder
import android.location.LocationManager
import io.unico.check.base.injection.DependencyInjection
import io.unico.logger.domain.entities.LogProvider
import io.unico.logger.domain.useCases.AddProviderUseCase
import io.unico.logger.domain.useCases.GetLogUseCase
import io.unico.logger.domain.useCases.MapToJsonUseCase
import io.unico.logger.domain.useCases.SetLogAppSecUseCase
import io.unico.logger.domain.useCases.SetLogAttemptsUseCase
import io.unico.logger.domain.useCases.SetLogCallbackUseCase
import io.unico.logger.domain.useCases.SetLogCaptureUseCase
import io.unico.logger.domain.useCases.SetLogDeviceInfoUseCase
import io.unico.logger.domain.useCases.SetLogErrorSdkUseCase
import io.unico.logger.domain.useCases.SetLogGeolocationUseCase
import io.unico.logger.domain.useCases.SetLogIInfoUseCase
import io.unico.logger.domain.useCases.SetLogOriginUseCase
import io.unico.logger.domain.useCases.SetLogPlataformUseCase
import io.unico.logger.domain.useCases.SetLogVersionUseCase
import io.unico.unicosdkbase.network.data.remote.GeneratorService
import io.unico.unicosdkbase.network.domain.GeneratorServiceDefault
import io.unico.unicosdkbase.network.service.UnicoService
import io.unico.unicosdkbase.network.service.UnicoServiceFactory
import io.unico.unicosdkbase.totp.TOTP
import java.util.Locale

/**
 * Builds the logging graph and publishes it as Logger.logContext.
 */
class LoggerDependencies(val context: Context,
                         val decryptDefaultUseCase: StringMapper) {

    /**
     * The add-provider use case registers this with the logger before any other lookup.
     * Reassigning it afterwards does not register the new instance unless initLogger runs again.
     */
    var memoryLogProvider: LogProvider = LogPropertyStore()
    /**
     * DeviceInfoRepository and AppSecInfoProvider both receive this same DeviceService instance,
     * so device and app-sec data come from one object.
     */
    var deviceInfra: DeviceService = DeviceService(context)
    /**
     * Passed into UnicoService for the SDK gateway. A replacement only takes effect if it is
     * assigned before initLogger.
     */
    var generatorService: GeneratorService = GeneratorServiceDefault()

    /**
     * Each required use case comes from DependencyInjection, and a missing one throws
     * NotImplementedError naming the class. Logger.logContext is assigned last, so a
     * failure leaves it unchanged. The memory provider may already be registered by then.
     */
    fun initLogger() {

        val addProviderUseCase = DependencyInjection.get(AddProviderUseCase::class)
            ?: throw NotImplementedError("${AddProviderUseCase::class.simpleName} is not available to inject.")
        // Each initLogger call passes memoryLogProvider to execute again; how a repeated
        // registration behaves is up to AddProviderUseCase.
        addProviderUseCase.execute(memoryLogProvider)

        // Attempt data goes to a private SharedPreferences file named ATTEMPTS_PREFERENCES, so it
        // persists across process restarts and is the same file for every initLogger call in the
        // app.
        val attemptsStorage = AttemptsStorage(
            context.getSharedPreferences("ATTEMPTS_PREFERENCES", Context.MODE_PRIVATE),
            DependencyInjection.get(SetLogAttemptsUseCase::class)
                ?: throw NotImplementedError("${SetLogAttemptsUseCase::class.simpleName} is not available to inject.")
        )

        // The arguments go in the order origin, version, platform, which must match
        // LogConfigurator's constructor.
        val logConfigurator = LogConfigurator(
            DependencyInjection.get(SetLogOriginUseCase::class)
                ?: throw NotImplementedError("${SetLogOriginUseCase::class.simpleName} is not available to inject."),
            DependencyInjection.get(SetLogVersionUseCase::class)
                ?: throw NotImplementedError("${SetLogVersionUseCase::class.simpleName} is not available to inject."),
            DependencyInjection.get(SetLogPlataformUseCase::class)
                ?: throw NotImplementedError("${SetLogPlataformUseCase::class.simpleName} is not available to inject.")
        )

        // Device details flow from DeviceService to DeviceInfoRepository to DeviceInfoGetter, then
        // into the device-info log use case.
        val deviceInfoLogger = DeviceInfoLogger(
            DeviceInfoGetter(DeviceInfoRepository(deviceInfra)),
            DependencyInjection.get(SetLogDeviceInfoUseCase::class)
                ?: throw NotImplementedError("${SetLogDeviceInfoUseCase::class.simpleName} is not available to inject.")
        )

        // Not wrapped; it goes straight to LogContext, as do the map-to-JSON use case and the four
        // set-log use cases below.
        val getLogUseCase = DependencyInjection.get(GetLogUseCase::class)
            ?: throw NotImplementedError("${GetLogUseCase::class.simpleName} is not available to inject.")

        // AppSecInfoProvider reads from the shared deviceInfra and is wrapped by RepositoryWrapper
        // before reaching the app-sec log use case.
        val appSecLogger = AppSecLoggerImpl(
            RepositoryWrapper(AppSecInfoProvider(deviceInfra)),
            DependencyInjection.get(SetLogAppSecUseCase::class)
                ?: throw NotImplementedError("${SetLogAppSecUseCase::class.simpleName} is not available to inject.")
        )

        // The TOTP secret is kept encrypted and decrypted here; a failed decryption yields an empty secret.
        // The key bytes are turned back into a String with the platform default charset, which is
        // UTF-8 on Android and matches the encoding below.
        val sdkGateway = SdkGatewayImpl(
            UnicoService(
                generatorService,
                UnicoServiceFactory()
            ),
            RepositoryStringAdapter(
                AuthenticatorPluginWrapper(
                    TotpCodeGenerator(
                        TOTP.Builder(
                            decryptDefaultUseCase.map(String(encryptedKey))?.toByteArray() ?: byteArrayOf()
                        )
                    )
                )
            ),
            Dependencies()
        )

        val mapToJsonUseCase = DependencyInjection.get(MapToJsonUseCase::class)
            ?: throw NotImplementedError("${MapToJsonUseCase::class.simpleName} is not available to inject.")

        // The Geocoder takes the default Locale at the moment initLogger runs, so a later locale
        // change only reaches it after another initLogger call.
        val geolocationGetter = GeolocationGetter(
            GeolocationDelegate(
                GeolocationFetcher(
                    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager,
                    Geocoder(context, Locale.getDefault())
                )
            )
        )

        val setLogGeolocationUseCase = DependencyInjection.get(SetLogGeolocationUseCase::class)
            ?: throw NotImplementedError("${SetLogGeolocationUseCase::class.simpleName} is not available to inject.")
        val setLogCallbackUseCase = DependencyInjection.get(SetLogCallbackUseCase::class)
            ?: throw NotImplementedError("${SetLogCallbackUseCase::class.simpleName} is not available to inject.")
        val setLogIInfoUseCase = DependencyInjection.get(SetLogIInfoUseCase::class)
            ?: throw NotImplementedError("${SetLogIInfoUseCase::class.simpleName} is not available to inject.")
        val setLogErrorSdkUseCase = DependencyInjection.get(SetLogErrorSdkUseCase::class)
            ?: throw NotImplementedError("${SetLogErrorSdkUseCase::class.simpleName} is not available to inject.")

        // Capture events need only the capture log use case, with no device or network dependency.
        val captureLogger = CaptureLoggerImpl(
            DependencyInjection.get(SetLogCaptureUseCase::class)
                ?: throw NotImplementedError("${SetLogCaptureUseCase::class.simpleName} is not available to inject.")
        )

        // The accelerometer and rotation mappers each get their own MotionSensorRecorder, so their
        // recordings stay separate.
        val accelerometerSensorCheckMapper = SensorCheckMapper(
            MotionSensorAdapter(
                MotionSensorRecorder(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            )
        )

        // Nothing in its construction differs from the accelerometer mapper, so the two mappers'
        // roles are set only by their positions in the LogContext argument list.
        val rotationSensorCheckMapper = SensorCheckMapper(
            MotionSensorAdapter(
                MotionSensorRecorder(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            )
        )

        // Assigned only after every dependency resolved. Calling initLogger again replaces the
        // previous LogContext.
        Logger.logContext = LogContext(
            attemptsStorage,
            logConfigurator,
            deviceInfoLogger,
            getLogUseCase,
            appSecLogger,
            sdkGateway,
            mapToJsonUseCase,
            geolocationGetter,
            setLogGeolocationUseCase,
            setLogCallbackUseCase,
            setLogIInfoUseCase,
            setLogErrorSdkUseCase,
            captureLogger,
            accelerometerSensorCheckMapper,
            rotationSensorCheckMapper
        )
    }

    /**
     * Each initLogger call decodes these bytes afresh, so changing the array contents before a
     * call changes the secret that call decrypts.
     */
    companion object {
        @JvmField
        val encryptedKey = "ENCRYPTED_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8)
    }

}
