// Stand-in for Flutter's embedding (io.flutter.embedding.engine.FlutterEngine): Flutter is not
// served here. Runs no Dart; it holds its context and the plugins registered with it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {

    private final Context context;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private boolean destroyed;

    private final PluginRegistry registry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            // Unlike Flutter, adding and removing call no onAttachedToEngine or
            // onDetachedFromEngine here; a duplicate class is skipped in both.
            if (!plugins.containsKey(plugin.getClass())) {
                plugins.put(plugin.getClass(), plugin);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }

        @Override
        public void removeAll() {
            plugins.clear();
        }
    };

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    /** Removes every plugin; the engine is not used after this. */
    public void destroy() {
        registry.removeAll();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
