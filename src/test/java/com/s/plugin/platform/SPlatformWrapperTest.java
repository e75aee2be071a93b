/*
 * Tests SPlatformWrapper against the CCPaySdk singleton under Robolectric. A proxy listener
 * appends each callback to calls, and the SDK's own calls are read back from ShadowLog under the
 * tag CCPaySdk. The singleton outlives each test instance, so setUp resets its player and
 * payResult. initAndAgree clicks Agree, waits a second and clears calls, so that assertions see
 * only later callbacks.
 */
package com.s.plugin.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;

import com.lion.ccpay.sdk.CCPaySdk;
import com.lion.ccsdk.SdkUser;
import com.s.plugin.platform.base.SPlatformListener;
import com.s.plugin.platform.entity.SErrorPlatform;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperTest {
    private final List<String> calls = new ArrayList<>();
    private final CCPaySdk sdk = CCPaySdk.getInstance();
    private final SPlatformWrapper wrapper = new SPlatformWrapper();
    private Activity activity;

    /**
     * Each entry is the method name plus the first argument, with errors reduced to their code,
     * for example "onPayFailure 2002"; callbacks without arguments get null args and are stored
     * bare, for example "onLogout".
     */
    private final SPlatformListener listener = (SPlatformListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{SPlatformListener.class}, (proxy, callback, args) -> calls.add(callback.getName()
                    + (args == null ? "" : " " + (args[0] instanceof SErrorPlatform ? ((SErrorPlatform) args[0]).code : args[0]))));

    @Before
    public void setUp() {
        sdk.player = new SdkUser("u1", "19900101");
        sdk.payResult = 203;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * idle(0) runs queued main-thread tasks without moving the clock, so any delayed work stays
     * pending.
     */
    private void init(Map<String, String> params, int button) {
        wrapper.init(activity, new JSONObject(params), listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    private void initAndAgree() {
        init(Map.of(), AlertDialog.BUTTON_POSITIVE);
        idle(1);
        calls.clear();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String sdkLog() {
        return ShadowLog.getLogsForTag("CCPaySdk").stream().map(item -> item.msg + "\n").collect(Collectors.joining());
    }

    private void role(String isNewRole) {
        wrapper.setRoleInfo(Map.of("roleId", "r1", "roleLevel", "7", "zoneId", "12.0", "zoneName", "Zone 12",
                "isNewRole", isNewRole));
    }

    /**
     * Reads the token from sdk.player at call time, so it must be taken before the test replaces
     * the player.
     */
    private String loggedIn(String uid) {
        return "onLoginSuccess {uid=" + uid + ", token=" + sdk.player.token + "}";
    }

    /**
     * Zeroes the wrapper's last-login time so that this call is not dropped, the way a direct
     * second doLogin is dropped.
     */
    private void login() {
        wrapper.mLastTimeOfCallDoLoginMethod = 0;
        wrapper.doLogin();
    }

    /**
     * The manager turns System.exit(status) into a SecurityException with the message "exit
     * status"; checkPermission allows everything else, including removing the manager in finally.
     */
    private void assertExits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) { }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, action::run).getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * The cast requires the running application to be SPlatformApplication; its attachBaseContext
     * and onCreate are already logged before the test body runs.
     */
    @Test
    public void applicationHandsItsLifecycleToTheSdk() {
        SPlatformApplication app = (SPlatformApplication) RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertTrue(sdkLog().matches("(?s)attachBaseContext .*\nonCreate .*\nonConfigurationChanged .*\nonTerminate .*"));
    }

    /**
     * Disagreeing must exit with status 0. Before that, init, the logout listener and the dialog
     * must have reached the SDK in that order, and no listener callback may have fired.
     */
    @Test
    public void initShowsPrivacyAndDisagreeExits() {
        assertExits(() -> init(Map.of(), AlertDialog.BUTTON_NEGATIVE));
        assertTrue(sdkLog().matches("(?s).*\ninit .*\nsetOnLoginOutListener .*\nshowDlgPrivacyAgreement .*"));
        assertTrue(calls.isEmpty());
    }

    /**
     * A doLogin made before init completes yields nothing until the clock moves a second; then
     * init success and one login arrive. An immediate repeat adds nothing, while login() adds a
     * third callback.
     */
    @Test
    public void agreeInitsThenEarlierLoginGoesOnOnceWithinThreeSeconds() {
        init(Map.of(), AlertDialog.BUTTON_POSITIVE);
        wrapper.doLogin();
        assertTrue(calls.isEmpty());
        idle(1);
        assertEquals(List.of("onInitSuccess", loggedIn("u1")), calls);
        wrapper.doLogin();
        assertEquals(2, calls.size());
        login();
        assertEquals(3, calls.size());
    }

    /**
     * A birthday of today counts as a minor and gets no callback, while an unparsable birthday
     * still logs in. A null birthday, which SdkUser treats as unauthenticated, and a missing
     * player both give login failure 1001.
     */
    @Test
    public void minorGetsNothingUnreadableBirthdayPassesUnverifiedOrNoAccountFails() {
        initAndAgree();
        sdk.player = new SdkUser("kid", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        login();
        assertTrue(calls.isEmpty());
        sdk.player = new SdkUser("u2", "unknown");
        login();
        String token = loggedIn("u2");
        sdk.player = new SdkUser("u3", null);
        login();
        sdk.player = null;
        login();
        assertEquals(List.of(token, "onLoginFailure 1001", "onLoginFailure 1001"), calls);
    }

    /**
     * New roles report dataType 2 and others report 3, with zoneId "12.0" sent as serverID 12.
     */
    @Test
    public void roleReportSendsTypeTwoForNewRoleElseThree() {
        initAndAgree();
        role("true");
        role("false");
        assertTrue(sdkLog().matches("(?s).*submitExtraData \\[\\{dataType=2, serverID=12, serverName=Zone 12.*"
                + "\\{dataType=3, serverID=12, .*roleID=r1, roleLevel=7,.*"));
    }

    /**
     * The log fragment shows pay4OLGame's order id o1, goods id null, name Gems, price 6, extra o1
     * and role data of dataType 4. Results 203, 200 and 201 map to cancel, success and failure.
     */
    @Test
    public void payMapsSdkResults() {
        initAndAgree();
        role("false");
        Map<String, String> order = Map.of("orderId", "o1", "productName", "Gems", "productPrice", "6");
        wrapper.pay(order);
        assertTrue(sdkLog().contains(", o1, null, Gems, 6, o1, {dataType=4"));
        sdk.payResult = 200;
        wrapper.pay(order);
        sdk.payResult = 201;
        wrapper.pay(order);
        assertEquals(List.of("onPayFailure " + SErrorPlatform.getPayCancel().code, "onPaySuccess",
                "onPayFailure " + SErrorPlatform.getPayFailure().code), calls);
    }

    /**
     * Logout is reported at once, and the new login arrives only after two seconds of looper time.
     */
    @Test
    public void accountSwitchLogsOutAndLogsInAgain() {
        initAndAgree();
        wrapper.doAccountSwitch();
        assertEquals(List.of("onLogout"), calls);
        idle(2);
        assertEquals(List.of("onLogout", loggedIn("u1")), calls);
    }

    /**
     * With is_switch_account "0", switching restarts the same activity class in a cleared new
     * task, finishes the activity and kills the process, with no callback.
     */
    @Test
    public void accountSwitchWithoutSwitchRestartsTheGame() {
        init(Map.of("is_switch_account", "0"), AlertDialog.BUTTON_POSITIVE);
        wrapper.doAccountSwitch();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void antiAddictionQueryAnswersTwo() {
        initAndAgree();
        wrapper.doAntiAddictionQuery();
        assertEquals(List.of("onAntiAddictionQuery 2"), calls);
    }

    /**
     * Exit reports dataType 5, then calls killApp, finishes the activity and exits with status 0.
     */
    @Test
    public void exitReportsTypeFiveThenKillsAndExits() {
        initAndAgree();
        assertExits(wrapper::doExit);
        assertTrue(sdkLog().matches("(?s).*\\{dataType=5.*\nkillApp .*") && activity.isFinishing());
    }

    /**
     * Needs no init. The log is cleared first and replaceAll keeps each line's first word, so only
     * the order of SDK calls is compared; handleNewIntent reaches the SDK as handleIntent.
     */
    @Test
    public void activityLifecycleReachesTheSdk() {
        ShadowLog.clear();
        wrapper.handleResume();
        wrapper.handlePause();
        wrapper.handleStart();
        wrapper.handleStop();
        wrapper.handleRestart();
        wrapper.handleDestroy();
        wrapper.handleNewIntent(new Intent());
        wrapper.handleActivityResult(1, 2, null);
        wrapper.handleConfigurationChanged(new Configuration());
        wrapper.handleRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        assertEquals("onResume onPause onStart onStop onRestart onDestroy handleIntent onActivityResult "
                + "onConfigurationChanged onRequestPermissionsResult ", sdkLog().replaceAll("(\\w+) .*\n", "$1 "));
    }

    @Test
    public void identity() {
        assertEquals("ccgame", wrapper.getPlatformKey());
        assertEquals("1.9.2", wrapper.getPlatformSDKVersion());
    }
}
