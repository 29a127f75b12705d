// Stand-in for Flutter's embedding (io.flutter.embedding.android.FlutterFragmentActivity):
// Flutter is not served here. Creates an engine in onCreate, hands it to configureFlutterEngine
// and destroys it with the activity; it shows no Flutter UI.
package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        // Flutter's default configureFlutterEngine registers the generated plugins; this stub's is
        // empty, so a subclass calls GeneratedPluginRegistrant itself.
        configureFlutterEngine(flutterEngine);
    }

    /** Called once the engine exists; subclasses register plugins here. */
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    @Nullable
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
    }
}
