// Stand-in for Flutter's embedding (io.flutter.embedding.engine.plugins.FlutterPlugin): Flutter
// is not served here.
package io.flutter.embedding.engine.plugins;

/** A plugin an engine hosts. */
public interface FlutterPlugin {
}
