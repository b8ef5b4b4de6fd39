package com.pellavia;

import com.pellavia.game.R;
import com.tencent.bugly.crashreport.CrashReport;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;

public class GameActivity extends NativeActivity {
    /**
     * Crash reporting takes its app id from the buglyId string resource; the false argument keeps
     * its debug mode off.
     */
    protected void setupBugly(){
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.buglyId), false);
    }

    protected void addListener(NativeLauncher launcher) {
        // Screen changes reach the game through "screenState": "0" screen off, "1" screen on, "2"
        // user present.
        ScreenListener screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent(){
                String params="2";
                GameActivity.this.launcher.callExternalInterface("screenState",params);
            }

            @Override
            public void onScreenOn() {
                String params="1";
                GameActivity.this.launcher.callExternalInterface("screenState",params);
            }

            @Override
            public void onScreenOff() {
                String params="0";
                GameActivity.this.launcher.callExternalInterface("screenState",params);
            }
        });
    }
}
