/*
 * Channel plugins extend this class: the game calls its public methods, a subclass does the SDK
 * work in initSDK, doPay and doPlatformAntiAddiction, and the subclass reports outcomes through
 * the protected do* helpers, which relay them to the SPlatformListener. init must run first,
 * because it stores the activity, parameters and listener that the helpers read; a helper called
 * before init fails on a null field.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;
import com.s.plugin.platform.entity.SRoleInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * 渠道基类：游戏经它调用渠道，结果交给游戏的 SPlatformListener
 */
public abstract class SBasePlatform {
    protected boolean isDidCallInitSDK;
    /**
     * Set by doInitSDKSuccess and never cleared in this class.
     */
    protected boolean isInitSucceed;
    /**
     * Read only by doInitSDKSuccess to decide whether to replay doLogin; this class never sets it.
     */
    protected boolean isDidCallLogin;
    /**
     * Assigned in init before initSDK runs, so initSDK can read it.
     */
    protected JSONObject jsonSDKParams;
    protected SRoleInfo roleInfo;
    protected SPayOrder payInfo;

    private Activity mActivity;
    private SPlatformListener mListener;

    public abstract String getPlatformKey();

    public abstract String getPlatformSDKVersion();

    protected abstract void initSDK();

    protected abstract void doPlatformAntiAddiction();

    protected abstract void doPay(SPayOrder order);

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The fields are stored before initSDK because an SDK that reports success synchronously calls
     * doInitSDKSuccess, which needs mListener.
     */
    public void init(Activity activity, JSONObject params, SPlatformListener listener) {
        mActivity = activity;
        jsonSDKParams = params;
        mListener = listener;
        initSDK();
    }

    /**
     * Empty here, so the replay in doInitSDKSuccess does nothing unless a subclass overrides this.
     */
    public void doLogin() {
    }

    public void setRoleInfo(Map<String, String> pRoleInfo) {
        roleInfo = new SRoleInfo(pRoleInfo);
    }

    /**
     * payInfo is replaced before doPay, so the order stays readable from callbacks that arrive
     * after doPay returns.
     */
    public void pay(Map<String, String> order) {
        payInfo = new SPayOrder(order);
        doPay(payInfo);
    }

    public void doAntiAddictionQuery() {
        doPlatformAntiAddiction();
    }

    public void doAccountSwitch() {
    }

    public void doExit() {
    }

    /**
     * The listener hears onInitSuccess before any replayed login, so the game sees init success
     * first.
     */
    protected void doInitSDKSuccess() {
        isInitSucceed = true;
        mListener.onInitSuccess();
        // 初始化前调用过登录，初始化成功后继续登录
        if (isDidCallLogin) {
            doLogin();
        }
    }

    protected void doLoginVerify(Map<String, String> userInfo) {
        mListener.onLoginSuccess(userInfo);
    }

    protected void doLoginFailure(SErrorPlatform error) {
        mListener.onLoginFailure(error);
    }

    protected void doAccountSwitchLogoutSuccess() {
        mListener.onLogout();
    }

    /**
     * Relaunches the current activity's class as a fresh task. NEW_TASK with CLEAR_TASK drops the
     * task's existing activities, finish ends this activity, and killing the own process ends
     * whatever is left in memory.
     */
    protected void autoRestartGame() {
        Intent intent = new Intent(mActivity, mActivity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
        Process.killProcess(Process.myPid());
    }

    protected void doAntiAddictionQuerySuccess(int result) {
        mListener.onAntiAddictionQuery(result);
    }

    protected void doPaySuccess() {
        mListener.onPaySuccess();
    }

    protected void doPayFailure(SErrorPlatform error) {
        mListener.onPayFailure(error);
    }

    /**
     * Each public handle* method forwards unchanged to its protected on* hook. All the hooks are
     * empty here, so a subclass overrides only the ones it needs.
     */
    public void handleResume() {
        onResume();
    }

    public void handlePause() {
        onPause();
    }

    public void handleStart() {
        onStart();
    }

    public void handleStop() {
        onStop();
    }

    public void handleRestart() {
        onRestart();
    }

    public void handleDestroy() {
        onDestroy();
    }

    public void handleNewIntent(Intent intent) {
        onNewIntent(intent);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void handleConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onRestart() {
    }

    protected void onDestroy() {
    }

    protected void onNewIntent(Intent intent) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
