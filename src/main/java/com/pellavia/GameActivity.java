/*
 * Base activity that adds crash reporting and screen-state forwarding to the Egret launcher
 * activity. setupBugly starts the Bugly crash reporter with the buglyId string resource, and debug
 * mode is off. addListener sends the game a screenState of 0 when the screen goes off, 1 when it
 * comes on and 2 when the user is present, always through the inherited launcher field.
 */
package com.pellavia;

import com.pellavia.game.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;

public class GameActivity extends NativeActivity {
    protected void setupBugly(){
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.buglyId), false);
    }

    protected void addListener(NativeLauncher launcher) {
        ScreenListener screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent(){
                GameActivity.this.launcher.callExternalInterface("screenState","2");
            }

            @Override
            public void onScreenOn() {
                GameActivity.this.launcher.callExternalInterface("screenState","1");
            }

            @Override
            public void onScreenOff() {
                GameActivity.this.launcher.callExternalInterface("screenState","0");
            }
        });
    }
}
