// Stand-in for Flutter's embedding (io.flutter.embedding.engine.plugins.PluginRegistry): Flutter
// is not served here.
package io.flutter.embedding.engine.plugins;

/** The plugins an engine hosts, at most one of each class. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    /**
     * Flutter's version also has remove(Class), absent here.
     */
    void removeAll();
}
