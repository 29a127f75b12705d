// Stand-in for the Flutter tooling's generated io.flutter.plugins.GeneratedPluginRegistrant:
// Flutter is not served here. The host app lists no Flutter plugins here, so it adds none to the
// engine; it records each engine it was handed.
package io.flutter.plugins;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeneratedPluginRegistrant {

    private static final List<FlutterEngine> registeredEngines = new ArrayList<>();
    private static final List<String> registeredPlugins = new ArrayList<>();

    private GeneratedPluginRegistrant() {
    }

    /** The plugins of the app, which the generator would list; none here. */
    private static List<FlutterPlugin> plugins() {
        // Always empty, so registerWith adds no plugin, where the generated class adds each listed
        // plugin and logs any that fails.
        return Collections.emptyList();
    }

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        for (FlutterPlugin plugin : plugins()) {
            flutterEngine.getPlugins().add(plugin);
            synchronized (GeneratedPluginRegistrant.class) {
                registeredPlugins.add(plugin.getClass().getName());
            }
        }
        synchronized (GeneratedPluginRegistrant.class) {
            // The engine and plugin records are this stub's own.
            registeredEngines.add(flutterEngine);
        }
    }

    /** The engines registerWith was handed, oldest first. */
    public static synchronized List<FlutterEngine> getRegisteredEngines() {
        return new ArrayList<>(registeredEngines);
    }

    /** Class names of the plugins registered, in order. */
    public static synchronized List<String> getRegisteredPlugins() {
        return new ArrayList<>(registeredPlugins);
    }

    public static synchronized void reset() {
        registeredEngines.clear();
        registeredPlugins.clear();
    }
}
