/* Stand-in for the game engine's activity (not the engine): it holds the launcher and the progress callback. */
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;

public class NativeActivity extends Activity {
    public NativeLauncher launcher = new NativeLauncher(this);
    public NativeCallback progressCallback;
}
