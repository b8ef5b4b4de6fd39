/*
 * Hosts an Egret game runtime in an activity and connects it to the UC game SDK for init, login,
 * payment, role reporting and exit. onCreate starts SDK init with pull-up data from the launch
 * intent and registers the event receiver. The game loads only after the receiver's init-success
 * handler calls startGame, which fetches and then starts the runtime. The game script calls named
 * external interfaces, and SDK events answer it through callExternalInterface. A shared
 * main-thread handler schedules init and runtime retries, and mRepeatCreate marks an instance that
 * finished itself during creation, so onActivityResult and onDestroy skip their work for it.
 */
package com.briviren.Pellavia.aligames;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.pellavia.GameActivity;
import com.pellavia.JSON;

import java.util.HashMap;
import java.util.Map;

import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * launcher and progressCallback are inherited fields, not declared here; the launcher carries
 * every message between this activity and the game script.
 */
public class MainActivity extends GameActivity {

    public static final String TAG = "pellavia_briviren";
    private final boolean showFPS = false;

    private FrameLayout rootLayout = null;
    /**
     * Set only in onCreate, before the SDK receiver is registered, so a true value means this
     * instance has nothing to unregister or re-initialise.
     */
    public boolean mRepeatCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was reused; this duplicate closes
        // itself before SDK init, receiver registration or view setup, so no second init comes
        // from it.
        int flags = getIntent().getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            mRepeatCreate = true;
            this.finish();
            return;
        }

        // Init is started before the runtime is touched; the runtime loads only from the
        // receiver's init-success event.
        this.ucNetworkAndInitUCGameSDK(this.getPullupInfo(this.getIntent()));
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

        rootLayout = findViewById(R.id.rootLayout);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initViews needs rootLayout from the inflated layout, so it must stay after
        // setContentView and findViewById.
        launcher.initViews(rootLayout);

        setExternalInterfaces();

        //由player自主决定loadingView移除时机
        launcher.closeLoadingViewAutomatically = 1;
        //不清理游戏本地资源缓存
        launcher.clearGameCache = 0;
        //显示所有player log
        launcher.logLevel = 0;

        // Both helpers come from GameActivity; addListener forwards screen on, off and unlock
        // changes to the game as screenState messages.
        setupBugly();
        addListener(launcher);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back opens the SDK exit flow, and the real exit happens later in the receiver's onExit;
        // both branches return false, so the key event is never reported as consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                UCGameSdk.defaultSdk().exit(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }

    //启动游戏
    private void startGame() {
        // The token string resource names the runtime to load; it is final so the delayed retry
        // reuses the same value.
        final String token = getResources().getString(R.string.token);
        // The launcher reports loading progress through this callback; only two messages act:
        // retryRequestingRuntime schedules another loadRuntime after 1000 ms on the shared
        // handler, and loadingGame starts the runtime.
        progressCallback = new NativeCallback() {

            @Override
            public void onCallback(String msg, int progress) {
                switch (msg) {
                    case "requestingRuntime":
                        break;
                    case "loadingRuntime":
                        break;
                    case "gameStarted":
                        break;
                    case "retryRequestingRuntime":
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                launcher.loadRuntime(token);
                            }

                        }, 1000);
                        break;
                    case "loadRuntimeFailed":
                        break;
                    case "loadingGame":
                        launcher.startRuntime(false);
                        break;
                }
            }
        };
        launcher.loadRuntime(token);
    }


    private void ucSdkInit(String pullUpInfo) {
        // The game id and portrait orientation go in under the gameParams key; pullup_info is null
        // when init comes from onActivityResult or the init-failure retry.
        GameParamInfo gpi = new GameParamInfo();
        gpi.setGameId(794097);
        gpi.setOrientation(UCOrientation.PORTRAIT);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gpi);
        sdkParams.put("pullup_info", pullUpInfo);
        sdkParams.put("debugMode", false);

        // Only AliLackActivityException is caught here; success or failure of init is handled by
        // the receiver's event 1 and event 2 methods.
        try {
            UCGameSdk.defaultSdk().initSdk(this, sdkParams);
        } catch (AliLackActivityException e1) {
            e1.printStackTrace();
        }
    }

    private void setExternalInterfaces() {
        // Each name registered here is a call the game script can make, and replies go back under
        // a paired name such as getPlatformDone or copyDone.
        launcher.setExternalInterface("getPlatform", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                String platform = getResources().getString(R.string.platform);
                launcher.callExternalInterface("getPlatformDone", platform);
            }
        });

        launcher.setExternalInterface("checkLogin", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                try {
                    // login returns no answer here; the receiver's onLoginSucc or onLoginFailed
                    // later sends checkLoginDone to the game.
                    UCGameSdk.defaultSdk().login(MainActivity.this, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });

        launcher.setExternalInterface("pay", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("pay:", message);
                doPay(message);
            }
        });

        launcher.setExternalInterface("uploadUser", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("uploadUser:", message);
                upLoadUser(message);
            }
        });

        launcher.setExternalInterface("copy", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("copy:", message);
                try {
                    // copyDone is sent as 1 after the text is set, and as 0 if getting the
                    // clipboard service or setting the text throws.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(message);
                    launcher.callExternalInterface("copyDone", "1");
                } catch (Exception e) {
                    launcher.callExternalInterface("copyDone", "0");
                }
            }
        });

    }

    /**
     * Maps the game's JSON names to SDK role keys, for example createTime to roleCTime and realmId
     * to zoneId; roleLevel and createTime go through Long.valueOf, so "12" becomes 12L, while a
     * value that is not a whole number throws NumberFormatException, which the catches below do
     * not cover.
     */
    private void upLoadUser(String params) {
        JSONObject obj = JSON.parse(params);
        Log.d("开始上报:", params);
        SDKParams p = new SDKParams();
        p.put("roleId", JSON.getString(obj, "roleId"));//设置用户当前角色ID
        p.put("roleName", JSON.getString(obj, "roleName"));//设置角色名称
        p.put("roleLevel", Long.valueOf(JSON.getString(obj, "roleLevel")));//设置角色等级
        p.put("roleCTime", Long.valueOf(JSON.getString(obj, "createTime")));//角色创建时间
        p.put("zoneId", JSON.getString(obj, "realmId"));//所在游戏区ID
        p.put("zoneName", JSON.getString(obj, "realmName"));//所在游戏区名称

        try {
            UCGameSdk.defaultSdk().submitRoleData(this, p);

        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mRepeatCreate) {

            return;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (mRepeatCreate) {

            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mRepeatCreate) {

            return;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mRepeatCreate) {

            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mRepeatCreate) {

            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mRepeatCreate) {

            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRepeatCreate) {

            return;
        }

        // Any returned activity result makes init run again, with no pull-up info.
        this.ucNetworkAndInitUCGameSDK(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mRepeatCreate) {

            return;
        }

        // Unregistering before the field is cleared stops SDK events from reaching this activity
        // once it is destroyed.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        // Pending init and runtime retries would otherwise run on this destroyed instance.
        handler.removeCallbacksAndMessages(null);
        receiver = null;
    }

    /**
     * Copies seven order fields from the game's JSON under the same key names, with amount and
     * sign passed as given and not parsed here; the outcome reaches the game later through the
     * receiver's event 7 or event 8 methods.
     */
    private void doPay(String message) {
        JSONObject obj = JSON.parse(message);

        Map<String, String> orderFields = new HashMap<String, String>();
        orderFields.put("callbackInfo", JSON.getString(obj, "callbackInfo"));//充值透传参数
        orderFields.put("notifyUrl", JSON.getString(obj, "notifyUrl"));//支付通知地址
        orderFields.put("amount", JSON.getString(obj, "amount"));//商品的充值金额
        orderFields.put("cpOrderId", JSON.getString(obj, "cpOrderId"));//游戏内的订单id
        orderFields.put("accountId", JSON.getString(obj, "accountId"));//CP账户id

        orderFields.put("signType", JSON.getString(obj, "signType"));//签名算法
        orderFields.put("sign", JSON.getString(obj, "sign"));//订单的签名信息

        final SDKParams sdkParams = new SDKParams();
        // All order fields are passed to the SDK as strings.
        sdkParams.putAll(orderFields);

        try {
            UCGameSdk.defaultSdk().pay(MainActivity.this, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            // The toast shows the exception text, and the game gets no NativeToJS reply for this
            // failure.
            Toast.makeText(MainActivity.this, "charge failed - Exception: " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefers the intent's data URI string and falls back to the data extra when that string is
     * null or empty; a null intent gives null.
     */
    private String getPullupInfo(Intent intent) {
        if (intent == null) {
            return null;
        }

        String pullupInfo = intent.getDataString();
        if (TextUtils.isEmpty(pullupInfo)) {
            pullupInfo = intent.getStringExtra("data");
        }

        return pullupInfo;
    }

    /**
     * Public entry used by the init-failure retry and onActivityResult; it only forwards to
     * ucSdkInit.
     */
    public void ucNetworkAndInitUCGameSDK(final String pullupInfo) {
        ucSdkInit(pullupInfo);
    }

    private void dumpOrderInfo(OrderInfo order) {
        if (order != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append(String.format("'orderId':'%s'", order.getOrderId()));
            infoBuilder.append(String.format("'orderAmount':'%s'", order.getOrderAmount()));
            infoBuilder.append(String.format("'payWay':'%s'", order.getPayWay()));
            infoBuilder.append(String.format("'payWayName':'%s'", order.getPayWayName()));
        }
    }

    /**
     * Created during field initialisation, so it is bound to the main looper; the runtime and init
     * retries share it, which lets onDestroy clear both in one call.
     */
    private Handler handler = new Handler();
    SDKEventReceiver receiver = new SDKEventReceiver() {

        // 初始化成功
        @Subscribe(event = 1)
        private void onInitSucc() {
            // The only path to startGame, so a failed init never loads the runtime until a retry
            // succeeds.
            startGame();
        }

        // 初始化失败
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Toast.makeText(MainActivity.this, "init failed", Toast.LENGTH_SHORT).show();
            // Retries after 1000 ms on the main-thread handler, with no limit on attempts.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    MainActivity.this.ucNetworkAndInitUCGameSDK(null);
                }

            }, 1000);
        }

        // 登录成功
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            try {
                JSONObject param = new JSONObject();
                param.put("token", sid);
                // checkLoginDone carries a fixed channel name on success and "0" on failure; the
                // session id is sent separately as a dataSyn message of the form {"token": sid}.
                launcher.callExternalInterface("checkLoginDone", "jiuyou");
                launcher.callExternalInterface("dataSyn", param.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // 登录失败
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            launcher.callExternalInterface("checkLoginDone", "0");
        }

        // 下单成功
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo order) {
            // A created order is reported as result 0 and a closed pay screen as result 100, both
            // as NativeToJS messages with t set to pay; a null order sends nothing.
            if (order != null) {
                try {
                    JSONObject param = new JSONObject();
                    param.put("t", "pay");
                    param.put("result", 0);
                    launcher.callExternalInterface("NativeToJS", param.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 用户关闭支付界面
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo order) {
            dumpOrderInfo(order);
            if (order != null) {
                Toast.makeText(MainActivity.this, "支付界面关闭", Toast.LENGTH_SHORT).show();
                try {
                    JSONObject param = new JSONObject();
                    param.put("t", "pay");
                    param.put("result", 100);
                    launcher.callExternalInterface("NativeToJS", param.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 退出游戏
        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Finishes this activity, starts the home screen and then kills the process; the home
            // intent is sent before killProcess so that it is dispatched while the process is
            // still alive.
            MainActivity.this.finish();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MainActivity.this.startActivity(intent);

            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // 取消退出
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {

        }
    };


}
