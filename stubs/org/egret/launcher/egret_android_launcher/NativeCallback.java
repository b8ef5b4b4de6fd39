/* Stand-in for the game engine's progress callback (not the engine). */
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback {
    void onCallback(String msg, int progress);
}
