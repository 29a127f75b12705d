/*
 * Checks how AcessoBio builds the SDK core from a host whose context is also its listener. A
 * setter given a rejected value reports the error through the listener and keeps the default,
 * build() sets up the logger's context, and the builder keeps acting on the core it built. Theme
 * colours may be given as colour strings, resource ids or 0, and each resolves to a colour int. A
 * context that is not a listener is refused with an SdkException.
 */
package com.privora.acessobio_android.onboarding

import android.content.Context
import android.content.ContextWrapper
import com.privora.acessobio_android.AcessoBioListener
import com.privora.acessobio_android.CameraPreparer2
import com.privora.acessobio_android.Logger
import com.privora.acessobio_android.PrepareException
import com.privora.acessobio_android.R
import com.privora.acessobio_android.SdkException
import com.privora.acessobio_android.services.dto.ErrorBio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AcessoBioTest {

    /** A host activity's context that is also its listener. */
    class Host(base: Context) : ContextWrapper(base), AcessoBioListener {
        val errors = mutableListOf<ErrorBio>()
        override fun onErrorAcessoBio(errorBio: ErrorBio) { errors += errorBio }
        override fun onUserClosedCameraManually() {}
        override fun onSystemClosedCameraTimeoutSession() {}
        override fun onSystemChangedTypeCameraTimeoutFaceInference() {}
    }

    @Test
    fun hostBuildsTheSdkWithItsTimeoutAndColours() {
        val app = RuntimeEnvironment.getApplication()
        val host = Host(app)
        val theme = object : IAcessoBioTheme {
            // The three ways of giving a colour: a colour string, a resource id, and 0.
            override val colorBackground: Any = "#FF112233"
            override val colorBoxMessage: Any = android.R.color.holo_red_dark
            override val colorTextMessage: Any = 0
        }
        val builder = AcessoBio(host).setTheme(theme).setTimeoutSession(30.0)
        // 30 seconds is rejected: one error with code 400 reaches the listener, and the core keeps
        // 40.
        assertEquals(400, host.errors.single().code)
        val core = (builder.build() as CameraPreparer2).unicoCheck
        assertNotNull(Logger.logContext)
        assertEquals(40.0, core.secondsTimeoutSession, 0.0)
        // The builder still changes the core it has already built, so a later setter takes effect
        // without a new build.
        builder.setTimeoutSession(45.0)
        assertEquals(45.0, core.secondsTimeoutSession, 0.0)

        // The string is parsed to its ARGB int, and the resource id resolves through the app's
        // colours.
        assertEquals(0xFF112233.toInt(), core.colorBio.colorBackground)
        assertEquals(app.getColor(android.R.color.holo_red_dark), core.colorBio.colorBoxMessage)
        // 0 and unset fall back to the SDK's own colours
        assertEquals(app.getColor(R.color.unico_color_text_message), core.colorBio.colorTextMessage)
        // Colours the theme does not provide take the SDK's own resource values.
        assertEquals(app.getColor(R.color.unico_color_silhouette_neutral), core.colorBio.colorSilhouetteNeutral)

        // The plain application context is not an AcessoBioListener, so the constructor throws
        // with the not-implemented message.
        val e = assertThrows(SdkException::class.java) { AcessoBio(app) }
        assertEquals(PrepareException.ERROR_INTERFACE_NOT_IMPLEMENTED.getMessage(), e.message)
    }
}
