/*
 * Turns the system's screen-off, screen-on and unlock broadcasts into calls on a
 * ScreenStateListener. The constructor keeps the context, and begin registers one receiver on it
 * that maps each action to the matching listener method.
 */
package com.pellavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenListener {
    private final Context context;

    public ScreenListener(Context context) {
        this.context = context;
    }

    /**
     * Registers for screen off, screen on and user present, and passes each on to the listener.
     */
    public void begin(final ScreenStateListener listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is registered in code because Android delivers screen on and off broadcasts
        // only to receivers registered at run time. Each call of begin adds another receiver, so
        // two calls deliver every event twice.
        context.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenOff();
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.onScreenOn();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    listener.onUserPresent();
                }
            }
        }, filter);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
