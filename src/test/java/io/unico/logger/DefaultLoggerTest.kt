/*
 * Tests the logger's use cases, which are taken from the DependencyInjection container that
 * DefaultLogger.build() fills before each test. Recording needs a LogProvider. Until
 * AddProviderUseCase has received one, setters return false and GetLogUseCase gives an empty list.
 * Adding the same provider again replaces its log with one holding only a new uuid.
 * MapToJsonUseCase turns a log map into the JSON the first test reads back. The last test binds
 * the repository to null and then rebuilds, so later tests get the normal bindings.
 */
package io.unico.logger

import com.google.gson.JsonParser
import io.unico.check.base.injection.DependencyInjection
import io.unico.logger.domain.entities.Attempts
import io.unico.logger.domain.entities.ErrorSDK
import io.unico.logger.domain.entities.LogProvider
import io.unico.logger.domain.entities.OriginTypes
import io.unico.logger.domain.repository.LogProviderRepository
import io.unico.logger.domain.useCases.AddProviderUseCase
import io.unico.logger.domain.useCases.GetLogUseCase
import io.unico.logger.domain.useCases.MapToJsonUseCase
import io.unico.logger.domain.useCases.SetLogAttemptsUseCase
import io.unico.logger.domain.useCases.SetLogCaptureUseCase
import io.unico.logger.domain.useCases.SetLogErrorSdkUseCase
import io.unico.logger.domain.useCases.SetLogOriginUseCase
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class DefaultLoggerTest {

    /**
     * The second test relies on this rebuild starting it with no provider added.
     */
    @Before
    fun build() = DefaultLogger.build()

    @Test
    fun useCasesRecordASessionLogReadBackWithItsUuidAndWrittenAsJson() {
        // A provider must come first; without one the setters below record nothing, as the second
        // test shows.
        DependencyInjection.get<AddProviderUseCase>()!!.execute(LogProvider())
        // In the JSON below the first argument comes out as errorSdk.code and the third as
        // errorSdk.description.
        DependencyInjection.get<SetLogErrorSdkUseCase>()!!.execute(ErrorSDK(7, null, "boom"))
        DependencyInjection.get(SetLogOriginUseCase::class)!!.execute(OriginTypes.FLUTTER)
        DependencyInjection.get<SetLogAttemptsUseCase>()!!.execute(listOf(Attempts("a1")))

        // The log of this session is taken as the first entry of the list GetLogUseCase returns.
        val log = DependencyInjection.get<GetLogUseCase>()!!.execute()[0]
        val uuid = log["uuid"] as String
        // Parsing and printing again gives back the same string only for a canonical UUID, so this
        // checks the uuid's form as well as its validity.
        assertEquals(uuid, UUID.fromString(uuid).toString())

        val json = JsonParser.parseString(DependencyInjection.get<MapToJsonUseCase>()!!.execute(log)).asJsonObject
        assertEquals(uuid, json["uuid"].asString)
        assertEquals(7, json["errorSdk"].asJsonObject["code"].asInt)
        assertEquals("boom", json["errorSdk"].asJsonObject["description"].asString)
        assertEquals("FLUTTER", json["origin"].asString)
        assertEquals("a1", json["attempts"].asJsonArray[0].asJsonObject["uuid"].asString)
    }

    @Test
    fun nothingIsRecordedWithoutAProviderAndAddingOneAgainStartsANewSession() {
        // With no provider the setter reports false instead of throwing, and the log list stays
        // empty.
        assertFalse(DependencyInjection.get<SetLogOriginUseCase>()!!.execute(OriginTypes.NATIVE))
        assertTrue(DependencyInjection.get<GetLogUseCase>()!!.execute().isEmpty())

        val provider = LogProvider()
        val addProvider = DependencyInjection.get<AddProviderUseCase>()!!
        addProvider.execute(provider)
        val first = provider.log["uuid"]
        assertTrue(DependencyInjection.get<SetLogOriginUseCase>()!!.execute(OriginTypes.NATIVE))
        // Adding the same provider a second time starts a new session: a different uuid, and the
        // origin set before it is gone from the log.
        addProvider.execute(provider)
        assertNotEquals(first, provider.log["uuid"])
        assertEquals(listOf(mapOf("uuid" to provider.log["uuid"])), DependencyInjection.get<GetLogUseCase>()!!.execute())
    }

    @Test
    fun aBindingWhoseRepositoryIsMissingThrowsNotImplementedError() {
        try {
            // A factory that yields null makes every use case built on LogProviderRepository fail
            // on get with NotImplementedError.
            DependencyInjection.factory<LogProviderRepository> { null }
            val error = assertThrows(NotImplementedError::class.java) { DependencyInjection.get<SetLogCaptureUseCase>() }
            assertEquals("LogProviderRepository is not available to inject.", error.message)
            // MapToJsonUseCase needs no repository.
            assertNotNull(DependencyInjection.get<MapToJsonUseCase>())
        } finally {
            // Restores the normal bindings even when an assertion fails, so the null factory can't
            // reach other tests.
            DefaultLogger.build()
        }
    }
}
