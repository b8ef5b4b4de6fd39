/*
 * Drives MainActivity under Robolectric and judges it by the log. UCGameSdk lines show what the
 * activity asked of the SDK, and NativeLauncher lines show what reached the game. Each test starts
 * from the activity built in launch, makes the game call in through fromGame or plays an SDK
 * answer with post, then idles the main looper, where those answers and broadcasts run.
 */
package com.briviren.Pellavia.aligames;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.OrderInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the app, each run from MainActivity as the host launches it; the app's log goes to standard output. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The pullup URI on this intent is what the first initSdk must carry. A later init, after a
     * failure or an activity result, logs pullup_info=null instead.
     */
    @Before
    public void launch() {
        ShadowLog.stream = System.out;
        start(new Intent(Intent.ACTION_MAIN, Uri.parse("pullup://game")));
    }

    @After
    public void destroy() {
        // Tests that destroy the activity themselves are skipped here, so it is never destroyed
        // twice.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // setup only takes the activity to resumed. Idling then runs what was posted to the main
        // looper on the way, such as the event initSdk posts, before any test asserts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Messages are returned in the order they were logged. So entry 0 of the UCGameSdk log is the
     * launch's initSdk, and entry 1 is the first SDK call a test causes.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** What the game has received. */
    private static List<String> game() {
        // This also holds the launcher's loadRuntime line and progress reports, so tests look for
        // items rather than positions.
        return log("NativeLauncher");
    }

    private void fromGame(String name, String message) {
        // An unknown name only logs a warning, so a mistyped name shows up as a failed assertion
        // rather than an exception.
        activity.launcher.callFromGame(name, message);
        idle();
    }

    @Test
    public void launchInitsTheSdkAndStartsTheGame() {
        assertTrue(log("UCGameSdk").get(0).contains("pullup_info=pullup://game"));
        assertThat(game(), hasItem("loadingGame 100"));
        assertThat(game(), hasItem("gameStarted 100"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        FrameLayout rootLayout = activity.findViewById(R.id.rootLayout);
        assertEquals(1, rootLayout.getChildCount());
    }

    @Test
    public void initFailureToastsAndInitsAgain() {
        // Posted events run only when the looper is idled, so the toast is checked after idle.
        UCGameSdk.defaultSdk().post(2, "no network");
        idle();
        assertEquals("init failed", ShadowToast.getTextOfLatestToast());
        // Advancing the clock a second lets a delayed retry run. The retry's initSdk is entry 1
        // and carries no pullup URI.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(log("UCGameSdk").get(1).contains("pullup_info=null"));
    }

    @Test
    public void repeatLaunchFinishesAtOnce() {
        controller.destroy();
        // Clearing the log makes the empty check below see only the second launch.
        ShadowLog.clear();
        // A launch flagged as brought to front must finish without calling the SDK. @After then
        // destroys this second activity.
        start(new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(activity.isFinishing());
        assertTrue(log("UCGameSdk").isEmpty());
    }

    @Test
    public void getPlatformAnswersThePlatform() {
        fromGame("getPlatform", "");
        assertThat(game(), hasItem("getPlatformDone jiuyou"));
    }

    @Test
    public void checkLoginPassesTheSessionOnOrReportsFailure() {
        fromGame("checkLogin", "");
        assertThat(game(), hasItem("checkLoginDone jiuyou"));
        // The token is the random id the SDK posts back from login, so only its prefix can be
        // checked.
        assertTrue(game().stream().anyMatch(m -> m.startsWith("dataSyn {\"token\":\"")));

        UCGameSdk.defaultSdk().post(5, "login refused");
        idle();
        assertEquals("login refused", ShadowToast.getTextOfLatestToast());
        assertThat(game(), hasItem("checkLoginDone 0"));
    }

    @Test
    public void payUnpaidPaidAndFailed() {
        // amount is a JSON number here, yet must reach the SDK as the text 6.
        fromGame("pay", "{\"callbackInfo\":\"cb\",\"notifyUrl\":\"http://localhost/n\",\"amount\":6,"
                + "\"cpOrderId\":\"o1\",\"accountId\":\"a1\",\"signType\":\"MD5\",\"sign\":\"s\"}");
        String pay = log("UCGameSdk").get(1);
        for (String field : new String[] {"callbackInfo=cb", "notifyUrl=http://localhost/n", "amount=6",
                "cpOrderId=o1", "accountId=a1", "signType=MD5", "sign=s"}) {
            assertTrue(pay, pay.contains(field));
        }
        // The SDK answers every pay with event 8, so this toast and result 100 come without any
        // post.
        assertEquals("支付界面关闭", ShadowToast.getTextOfLatestToast());
        assertThat(game(), hasItem("NativeToJS {\"t\":\"pay\",\"result\":100}"));

        UCGameSdk.defaultSdk().post(7, new OrderInfo("o1", "6"));
        idle();
        assertThat(game(), hasItem("NativeToJS {\"t\":\"pay\",\"result\":0}"));

        // Text that is not JSON leaves cpOrderId and amount empty. The SDK's pay then throws
        // IllegalArgumentException, and the toast must report it.
        fromGame("pay", "not json");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                "charge failed - Exception: java.lang.IllegalArgumentException"));
    }

    @Test
    public void uploadUserSubmitsLevelAndCreateTimeAsNumbers() {
        // roleLevel arrives as the text 012 and must be submitted as the number 12. createTime
        // arrives as a number and must pass through unchanged.
        fromGame("uploadUser", "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"012\","
                + "\"createTime\":1700000000,\"realmId\":\"z1\",\"realmName\":\"zone\"}");
        String submit = log("UCGameSdk").get(1);
        for (String field : new String[] {"roleId=r1", "roleName=hero", "roleLevel=12", "roleCTime=1700000000",
                "zoneId=z1", "zoneName=zone"}) {
            assertTrue(submit, submit.contains(field));
        }
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        fromGame("copy", "invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getText().toString());
        assertThat(game(), hasItem("copyDone 1"));
    }

    @Test
    public void backKeyExitsToTheHomeScreenUnlessCancelled() {
        UCGameSdk.defaultSdk().post(16, "cancelled");
        idle();
        assertFalse(activity.isFinishing());

        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling runs whatever the key posted, so finishing and the home intent are checked after
        // it.
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void screenChangesReachTheGame() {
        for (String action : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            // The three broadcasts are queued before one idle and delivered in order, so the
            // filtered list also checks the mapping: off gives 0, on gives 1, present gives 2.
            activity.sendBroadcast(new Intent(action));
        }
        idle();
        assertEquals(Arrays.asList("screenState 0", "screenState 1", "screenState 2"),
                game().stream().filter(m -> m.startsWith("screenState")).collect(Collectors.toList()));
    }

    @Test
    public void activityResultInitsAgainAndDestroyUnregisters() {
        Intent request = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(request, 1);
        // A result with code 0 must init the SDK again, which shows as a second initSdk without
        // the pullup URI.
        shadowOf(activity).receiveResult(request, 0, null);
        assertTrue(log("UCGameSdk").get(1).contains("pullup_info=null"));

        controller.destroy();
        // checkLoginDone 0 stays absent only if destroy unregistered the activity's SDK receiver,
        // since post looks up receivers when the event runs.
        UCGameSdk.defaultSdk().post(5, "after destroy");
        idle();
        assertThat(game(), not(hasItem("checkLoginDone 0")));
    }
}
