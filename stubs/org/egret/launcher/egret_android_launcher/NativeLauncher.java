/*
 * Stand-in for the game engine's launcher (not the engine): it loads no runtime and runs no game. It reports
 * the loading steps, shows a plain view for the game, keeps the native interfaces that the shell sets and
 * logs each message that the shell sends to the game. callFromGame plays the game's side.
 */
package org.egret.launcher.egret_android_launcher;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class NativeLauncher {
    private static final String TAG = "NativeLauncher";
    public int closeLoadingViewAutomatically;
    public int clearGameCache;
    public int logLevel;

    private final NativeActivity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();

    public NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    public void initViews(FrameLayout layout) {
        layout.addView(new View(activity));
    }

    public void loadRuntime(String token) {
        Log.i(TAG, "loadRuntime " + token);
        report("requestingRuntime", 0);
        report("loadingRuntime", 50);
        report("loadingGame", 100);
    }

    public void startRuntime(boolean showFPS) {
        report("gameStarted", 100);
    }

    private void report(String msg, int progress) {
        Log.i(TAG, msg + " " + progress);
        activity.progressCallback.onCallback(msg, progress);
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /** A message to the game. */
    public void callExternalInterface(String name, String value) {
        Log.i(TAG, name + " " + value);
    }

    /** The game calls the native function set under that name. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            Log.w(TAG, "no interface " + name);
        } else {
            nativeInterface.callback(message);
        }
    }
}
