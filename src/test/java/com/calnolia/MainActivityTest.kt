/*
 * Launches MainActivity under Robolectric and checks that exactly its own Flutter engine, with the
 * activity as context, reaches the registrant.
 */
package com.calnolia

import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsAndHandsItsEngineToTheRegistrant() {
        // Clears engines left by earlier tests, so single() counts only this launch.
        GeneratedPluginRegistrant.reset()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = GeneratedPluginRegistrant.getRegisteredEngines().single()
        assertSame(activity.flutterEngine, engine)
        assertSame(activity, engine.context)
    }
}
