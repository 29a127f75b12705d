/*
 * Registers a factory for each logger domain use-case interface with the DependencyInjection
 * container, binding each one to its Default implementation. Every factory except the one for
 * MapToJsonUseCase asks the container for a LogProviderRepository inside its lambda and passes it
 * to the constructor. Because that lookup sits inside the lambda, the repository only needs to be
 * registered by the time a use case is resolved, not when inject() runs. If get returns null at
 * that point, resolution fails with NotImplementedError instead of building a use case.
 */
package io.unico.logger.domain.di

import io.unico.check.base.injection.DependencyInjection
import io.unico.check.base.injection.Injector
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.AddProviderUseCase
import io.unico.logger.domain.useCases.GetLogUseCase
import io.unico.logger.domain.useCases.MapToJsonUseCase
import io.unico.logger.domain.useCases.SetLogAppSecUseCase
import io.unico.logger.domain.useCases.SetLogAttemptsUseCase
import io.unico.logger.domain.useCases.SetLogCallbackUseCase
import io.unico.logger.domain.useCases.SetLogCameraTypeUseCase
import io.unico.logger.domain.useCases.SetLogCameraUseCase
import io.unico.logger.domain.useCases.SetLogCaptureUseCase
import io.unico.logger.domain.useCases.SetLogDeviceInfoUseCase
import io.unico.logger.domain.useCases.SetLogErrorSdkUseCase
import io.unico.logger.domain.useCases.SetLogGeolocationUseCase
import io.unico.logger.domain.useCases.SetLogIInfoUseCase
import io.unico.logger.domain.useCases.SetLogOriginUseCase
import io.unico.logger.domain.useCases.SetLogOthersUseCase
import io.unico.logger.domain.useCases.SetLogPlataformUseCase
import io.unico.logger.domain.useCases.SetLogStatusUseCase
import io.unico.logger.domain.useCases.SetLogVersionUseCase
import io.unico.logger.domain.useCases.implementation.DefaultAddProviderUseCase
import io.unico.logger.domain.useCases.implementation.DefaultGetLogUseCase
import io.unico.logger.domain.useCases.implementation.DefaultMapToJsonUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogAppSecUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogAttemptsUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogCallbackUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogCameraTypeUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogCameraUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogCaptureUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogDeviceInfoUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogErrorSdkUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogGeolocationUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogIInfoUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogOriginUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogOthersUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogPlataformUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogStatusUseCase
import io.unico.logger.domain.useCases.implementation.DefaultSetLogVersionUseCase

/**
 * Holds no fields, so all of its effect is the registrations that inject() makes in the shared
 * container.
 */
object DomainInjector : Injector {

    /**
     * Builds no objects itself; it only hands lambdas to the container. Calling it again repeats
     * all eighteen registrations, and how duplicates are handled is left to DependencyInjection.
     */
    override fun inject() {

        // Resolving SetLogCaptureUseCase runs this lambda and yields a DefaultSetLogCaptureUseCase
        // built on whatever repository the container returns.
        DependencyInjection.factory<SetLogCaptureUseCase> {
            // The Elvis throw turns a null lookup into NotImplementedError with the message
            // "LogProviderRepository is not available to inject.", so the constructor below only
            // ever receives a non-null repository.
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            // As the lambda's last expression, this instance is its result.
            DefaultSetLogCaptureUseCase(repository)
        }

        // AddProviderUseCase is built like the setters, with the same repository lookup and the
        // same failure when no repository is bound.
        DependencyInjection.factory<AddProviderUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultAddProviderUseCase(repository)
        }

        // GetLogUseCase depends on the same repository type as the SetLog use cases, so they all
        // share whichever binding the container holds for it.
        DependencyInjection.factory<GetLogUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultGetLogUseCase(repository)
        }

        // Same lookup-then-construct pattern, so a missing repository surfaces here only when
        // SetLogCameraUseCase is requested.
        DependencyInjection.factory<SetLogCameraUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogCameraUseCase(repository)
        }

        // The camera-type setter gets its own factory, separate from the camera setter above, and
        // each resolves the repository on its own.
        DependencyInjection.factory<SetLogCameraTypeUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogCameraTypeUseCase(repository)
        }

        // If LogProviderRepository is bound but this factory is never resolved, the lookup below
        // never runs.
        DependencyInjection.factory<SetLogDeviceInfoUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogDeviceInfoUseCase(repository)
        }

        // The origin setter follows the same pattern and has no extra dependencies.
        DependencyInjection.factory<SetLogOriginUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogOriginUseCase(repository)
        }

        // The version setter needs only the repository.
        DependencyInjection.factory<SetLogVersionUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogVersionUseCase(repository)
        }

        // The AppSec setter uses the identical null check, so the error text is the same for every
        // repository-backed use case.
        DependencyInjection.factory<SetLogAppSecUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogAppSecUseCase(repository)
        }

        // DefaultMapToJsonUseCase takes no constructor arguments, so this is the only factory here
        // that never touches the container and cannot fail with the missing-repository error.
        DependencyInjection.factory<MapToJsonUseCase> {
            DefaultMapToJsonUseCase()
        }

        // The geolocation setter is wired exactly like the other setters.
        DependencyInjection.factory<SetLogGeolocationUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogGeolocationUseCase(repository)
        }

        // The callback setter is built with the same repository lookup.
        DependencyInjection.factory<SetLogCallbackUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogCallbackUseCase(repository)
        }

        // SetLogIInfoUseCase keeps its name as declared and is wired the same way as the others.
        DependencyInjection.factory<SetLogIInfoUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogIInfoUseCase(repository)
        }

        // The "others" setter also depends only on the repository.
        DependencyInjection.factory<SetLogOthersUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogOthersUseCase(repository)
        }

        // The status setter follows the same lookup and null check.
        DependencyInjection.factory<SetLogStatusUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogStatusUseCase(repository)
        }

        // Even the setter for SDK errors fails with NotImplementedError when no repository is
        // bound, so errors cannot be recorded until a repository is registered.
        DependencyInjection.factory<SetLogErrorSdkUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogErrorSdkUseCase(repository)
        }

        // The attempts setter uses the same pattern.
        DependencyInjection.factory<SetLogAttemptsUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogAttemptsUseCase(repository)
        }

        // This is the last registration. The order of registrations inside inject() has no bearing
        // on dependencies, because each lambda looks up the repository only when the container
        // invokes it.
        DependencyInjection.factory<SetLogPlataformUseCase> {
            val repository = DependencyInjection.get<LogProviderRepository>() ?: throw NotImplementedError(
                "${LogProviderRepository::class.simpleName} is not available to inject."
            )
            DefaultSetLogPlataformUseCase(repository)
        }
    }
}
