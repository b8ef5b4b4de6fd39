/*
 * Stand-in for the channel's sign-in and billing SDK (not the SDK): it answers each call by posting the event
 * that the SDK would, and its payment always answers unpaid (event 8). post plays the SDK's other answers.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each call logs, checks the activity and init, then queues at most one event to the subscribed
 * receivers on the main thread, where the real SDK opens its own sign-in and payment screens and
 * talks to its servers; here no screen is shown, login answers at once with a random UUID, and
 * submitRoleData posts nothing.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialised;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        Log.i(TAG, "initSdk " + params);
        if (activity == null) {
            throw new AliLackActivityException();
        }
        initialised = true;
        post(1, null);
    }

    public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        check(activity, "login " + params);
        post(4, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity, "pay " + params);
        String orderId = (String) params.get("cpOrderId");
        String amount = (String) params.get("amount");
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(amount)) {
            throw new IllegalArgumentException("an order needs its amount and cpOrderId");
        }
        post(8, new OrderInfo(orderId, amount));
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity, "submitRoleData " + params);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity, "exit " + params);
        post(15, null);
    }

    private void check(Activity activity, String call) throws AliLackActivityException, AliNotInitException {
        Log.i(TAG, call);
        if (!initialised) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    /** Delivers the event on the main thread, after the current call, to each method subscribed to it. */
    public void post(final int event, final Object data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    method.setAccessible(true);
                    try {
                        if (method.getParameterCount() == 1) {
                            method.invoke(receiver, data);
                        } else {
                            method.invoke(receiver);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
