// Stand-in for the CCPay SDK, which no registry serves.
package com.lion.ccpay.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.util.Log;

import com.lion.ccpay.bean.PlayUserInfo;
import com.lion.ccsdk.*;

import java.util.Arrays;
import java.util.UUID;

/** Logs each call under the tag CCPaySdk; pay answers payResult: 203, unpaid, unless a test sets it. */
public class CCPaySdk {
    private static final CCPaySdk INSTANCE = new CCPaySdk();

    public SdkUser player;
    public int payResult = 203;

    private SdkLogoutListener logoutListener;
    private boolean signedIn;

    public static CCPaySdk getInstance() {
        return INSTANCE;
    }

    private void log(String call, Object... got) {
        Log.d("CCPaySdk", call + " " + Arrays.deepToString(got));
    }

    public void attachBaseContext(Application application, Context base) {
        log("attachBaseContext", application, base);
    }

    public void onCreate(Context context) { log("onCreate", context); }
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        log("onConfigurationChanged", application, newConfig);
    }

    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged", newConfig); }
    public void onTerminate() { log("onTerminate"); }
    public void init(Activity activity) { log("init", activity); }

    public void setOnLoginOutListener(SdkLogoutListener listener) {
        log("setOnLoginOutListener", listener);
        logoutListener = listener;
    }

    public void showDlgPrivacyAgreement(Activity activity, OnPrivacyAgreementListener listener) {
        log("showDlgPrivacyAgreement", activity);
        new AlertDialog.Builder(activity)
                .setTitle("Privacy agreement")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> listener.onAgree())
                .setNegativeButton("Disagree", (dialog, which) -> listener.onDisagree())
                .show();
    }

    public void requestPermission(int requestCode, OnPermissionsListener listener) {
        log("requestPermission", requestCode);
        listener.onSuccess(requestCode);
    }

    public boolean isLogin() {
        log("isLogin", signedIn);
        return signedIn;
    }

    public void login(Activity activity, boolean showView, SdkLoginListener listener) {
        log("login", activity, showView);
        if (player == null) {
            listener.onLoginFail("no account");
            return;
        }
        signedIn = true;
        player.token = UUID.randomUUID().toString();
        listener.onLoginSuccess(player);
    }

    public void logout(Activity activity) {
        log("logout", activity);
        signedIn = false;
        logoutListener.onLoginOut();
    }

    public void submitExtraData(PlayUserInfo info) { log("submitExtraData", info); }

    public void pay4OLGame(Activity activity, String orderId, String goodsId, String productName, String price,
                           String extra, PlayUserInfo info, SdkPayListener listener) {
        log("pay4OLGame", activity, orderId, goodsId, productName, price, extra, info);
        listener.onPayResult(payResult, payResult == 200 ? "paid" : "unpaid", orderId);
    }

    public void showFloating(Activity activity) { log("showFloating", activity); }
    public void dismissFloating(Activity activity) { log("dismissFloating", activity); }

    public void exitApp(Activity activity, boolean showDialog, SdkExitAppListener listener) {
        log("exitApp", activity, showDialog);
        listener.onExitApp();
    }

    public void killApp(Activity activity) {
        log("killApp", activity);
        Process.killProcess(Process.myPid());
    }

    public void onResume(Activity activity) { log("onResume", activity); }
    public void onPause(Activity activity) { log("onPause", activity); }
    public void onStart(Activity activity) { log("onStart", activity); }
    public void onStop(Activity activity) { log("onStop", activity); }
    public void onRestart(Activity activity) { log("onRestart", activity); }
    public void onDestroy(Activity activity) { log("onDestroy", activity); }
    public void handleIntent(Activity activity, Intent intent) { log("handleIntent", activity, intent); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
