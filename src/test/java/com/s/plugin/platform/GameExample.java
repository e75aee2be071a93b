/*
 * Plays the game against SPlatformWrapper under Robolectric and prints each listener callback
 * rather than asserting. After giving the SDK a player, it inits with an empty parameter object
 * and agrees to the dialog that init shows. It then runs the main looper and advances it one
 * second, and calls login, role report, pay, anti-addiction query and account switch in turn.
 */
package com.s.plugin.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.lion.ccpay.sdk.CCPaySdk;
import com.lion.ccsdk.SdkUser;
import com.s.plugin.platform.base.SPlatformListener;
import com.s.plugin.platform.entity.SErrorPlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;

/** Plays the game's part: mvn -B test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CCPaySdk.getInstance().player = new SdkUser("player1", "19900101");
        SPlatformWrapper plugin = new SPlatformWrapper();
        plugin.init(game, new JSONObject(), (SPlatformListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SPlatformListener.class}, (proxy, callback, args) -> {
                    // No-argument callbacks get null args and print nothing after the name; errors
                    // print their message, so a cancelled pay shows "onPayFailure pay cancel".
                    Object got = args == null ? "" : args[0] instanceof SErrorPlatform ? ((SErrorPlatform) args[0]).message : args[0];
                    System.out.println("game: " + callback.getName() + " " + got);
                    return null;
                }));
        // getLatestAlertDialog returns null if init showed no dialog, which would make this line
        // throw.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        plugin.doLogin();
        plugin.setRoleInfo(Map.of("roleId", "r1", "roleName", "Hero", "roleLevel", "1", "roleVipLevel", "0",
                "zoneId", "1", "zoneName", "Server 1", "isNewRole", "true"));
        plugin.pay(Map.of("orderId", "order1", "productName", "60 gems", "productPrice", "6"));
        plugin.doAntiAddictionQuery();
        plugin.doAccountSwitch();
    }
}
