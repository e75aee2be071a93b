/*
 * Adapts the CCPaySdk account and payment SDK to the SBasePlatform contract. Base-class calls such
 * as login, pay, role reporting and exit become SDK calls, and SDK callbacks come back as
 * doInitSDKSuccess, doLoginVerify, doPaySuccess and the matching failure hooks. initSDK must run
 * first: it reads is_switch_account, registers the logout listener and shows the privacy dialog
 * whose agreement completes initialization. Login then passes through a permission request and the
 * SDK login screen, and an age check on authenticated accounts decides whether uid and token go on
 * to verification. Every submitExtraData report is built by getPlayUserInfo from the base class's
 * roleInfo.
 */
package com.s.plugin.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lion.ccpay.bean.PlayUserInfo;
import com.lion.ccpay.sdk.CCPaySdk;
import com.lion.ccsdk.OnPermissionsListener;
import com.lion.ccsdk.OnPrivacyAgreementListener;
import com.lion.ccsdk.SdkExitAppListener;
import com.lion.ccsdk.SdkLoginListener;
import com.lion.ccsdk.SdkLogoutListener;
import com.lion.ccsdk.SdkPayListener;
import com.lion.ccsdk.SdkUser;
import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends SBasePlatform {
    /**
     * Ensures the privacy dialog is shown at most once per wrapper instance, even when initSDK
     * runs again.
     */
    private Boolean isRequestPrivacy = false;
    /**
     * Holds the is_switch_account SDK parameter; "1", also the default, makes an SDK logout lead
     * back to a fresh login, and any other value restarts the game.
     */
    private String is_switch_account;

    @Override
    public String getPlatformKey() {
        return "ccgame";
    }

    @Override
    public String getPlatformSDKVersion() {
        return "1.9.2";
    }

    @Override
    protected void initSDK() {
        // Returns early only when init was both attempted and succeeded, so a repeated call before
        // success registers the listener and runs SDK init again.
        if (isDidCallInitSDK && isInitSucceed) {
            return;
        }
        isDidCallInitSDK = true;
        // Read before the logout listener is registered, so handleSwitchAccount always finds the
        // field set.
        is_switch_account = jsonSDKParams.optString("is_switch_account", "1");
        CCPaySdk.getInstance().init(getActivity());
        CCPaySdk.getInstance().onCreate(getActivity());
        // Every SDK logout, including the one doAccountSwitch triggers, ends in
        // handleSwitchAccount whichever way the role check goes.
        CCPaySdk.getInstance().setOnLoginOutListener(new SdkLogoutListener() {          @Override
        public void onLoginOut() {
            Log.d("111111", "setOnLoginOutListener");
            if (roleInfo!=null&&roleInfo.roleId.length()>0){
                Log.d("111111", "setOnLoginOutListener3");
                handleSwitchAccount();
            }else {
                Log.d("111111", "setOnLoginOutListener2");
                handleSwitchAccount();
            }

        }
        });
        if (!isRequestPrivacy) {
            isRequestPrivacy = true;
            CCPaySdk.getInstance().showDlgPrivacyAgreement(getActivity(), new OnPrivacyAgreementListener() {
                @Override
                public void onDisagree() {
                    // Declining ends the process outright, so initialization never completes.
                    System.exit(0);
                }

                @Override
                public void onAgree() {
                    // Success is reported only after agreement, posted one second later on the
                    // main thread rather than from inside the dialog callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doInitSDKSuccess();
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Millisecond timestamp of the last doLogin call that got past the guards; starting at 0 lets
     * the first call through.
     */
    protected long mLastTimeOfCallDoLoginMethod = 0;

    @Override
    public void doLogin() {
        super.doLogin();
        // Set before the init check, so the login request is recorded even when this call only
        // starts initialization and returns.
        isDidCallLogin = true;

        if (!isInitSucceed) {
               initSDK();
            return;
        }

        // 3 秒内的重复调用直接忽略
        if (System.currentTimeMillis() - mLastTimeOfCallDoLoginMethod <= 3000) {
            return;
        }
        // Only accepted calls move the timestamp: calls at t, t+2000 and t+3500 ms run, skip and
        // run, because 3500 exceeds 3000 measured from t.
        mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();

        // An SDK session that is already logged in asks login for no view; otherwise the login
        // view is requested.
        if (CCPaySdk.getInstance().isLogin()) {
            requestPermission(false, true);
        } else {
            requestPermission(true, true);
        }


    }


    @Override
    public void setRoleInfo(Map<String, String> pRoleInfo) {
        super.setRoleInfo(pRoleInfo);


        // Relies on super.setRoleInfo having filled roleInfo; new roles report data type 2,
        // existing roles type 3.
        if (roleInfo.isNewRole) {
            // 2.创建角色上报
            CCPaySdk.getInstance().submitExtraData(getPlayUserInfo(2));
        } else {
            // 3.角色登录数据上报
            CCPaySdk.getInstance().submitExtraData(getPlayUserInfo(3));
        }
    }

    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();
        // Only asks the SDK to log out; the switch continues in the logout listener registered in
        // initSDK.
        CCPaySdk.getInstance().logout(getActivity());
    }

    @Override
    protected void doPlatformAntiAddiction() {
        // Answers the anti-addiction query at once with the value 2, without any SDK call.
        doAntiAddictionQuerySuccess(2);
    }

    @Override
    protected void doPay(SPayOrder order) {

        // The order id is passed both as the first order argument and again after the price, the
        // price becomes a string by concatenation, and the role report uses data type 4.
        CCPaySdk.getInstance().pay4OLGame(getActivity(), order.orderId, null, payInfo.productName, payInfo.productPrice + "",
                order.orderId, getPlayUserInfo(4), new SdkPayListener() {
                    @Override
                    public void onPayResult(int code, String message, String orderNo) {
                        // Code 200 maps to success, 201 and 202 to a generic failure and 203 to a
                        // cancel; any other code is ignored, so the base class then gets no pay
                        // result.
                        switch (code) {
                            case 200:
                                doPaySuccess();
                                break;
                            case 201:
                                doPayFailure(SErrorPlatform.getPayFailure());
                                break;
                            case 202:
                                doPayFailure(SErrorPlatform.getPayFailure());
                                break;
                            case 203:
                                doPayFailure(SErrorPlatform.getPayCancel());
                                break;
                            default:
                                break;

                        }
                    }
                });
    }

    @Override
    public void doExit() {
        super.doExit();
        // Makes the SDK exit call from the UI thread, so doExit may be invoked from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CCPaySdk.getInstance().exitApp(getActivity(), true, new SdkExitAppListener() {
                    @Override
                    public void onExitApp() {
                        // Runs only once the SDK reports the exit: sends a type-5 role report,
                        // kills through the SDK, finishes the activity and then ends the process,
                        // in that order.
                        CCPaySdk.getInstance().submitExtraData(getPlayUserInfo(5));
                        CCPaySdk.getInstance().killApp(getActivity());
                        getActivity().finish();
                        System.exit(0);
                    }
                });
            }
        });

    }


    /**
     * 请求授权
     *
     * @param showView 登录时传给 SDK login 的参数
     * @param needLogin    授权成功之后，是否需要进行登录
     */
    private void requestPermission(final boolean showView, final boolean needLogin) {
        // Request code 2000 tags this request; onFail and onCancel do nothing, so a denied
        // permission leaves login unstarted and no login result reaches the base class.
        CCPaySdk.getInstance().requestPermission(2000, new OnPermissionsListener() {
            @Override
            public void onSuccess(int requestCode) {
                if (needLogin) {
                    loginReal(showView);
                }
            }

            @Override
            public void onFail(int requestCode) {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public boolean onShowTipDialog() {
                return true;
            }

            @Override
            public String getPermissionTip() {
                return null;
            }
        });
    }


    //登录方法
    private void loginReal(boolean showView) {

        CCPaySdk.getInstance().login(getActivity(), showView, new SdkLoginListener() {
            @Override
            public void onLoginSuccess(SdkUser user) {
                // Hides the floating widget while the age check and verification run; it is shown
                // again one second later.
                CCPaySdk.getInstance().dismissFloating(getActivity());
                Map<String, String> userMap = new HashMap<>();
                userMap.put("uid", user.uid);
                userMap.put("token", user.token);


                // Only authenticated accounts continue; unauthenticated ones are reported as a
                // login failure.
                if (user.isAuthenticated()) {
                    try {

                        // The birthday is read as yyyyMMdd; an age of 18 or more sends uid and
                        // token to doLoginVerify, while a younger account gets neither a verify
                        // nor a failure call.
                        int age = getAge(parse(user.getBirthday()));


                        if(age >= 18){
                            doLoginVerify(userMap);
                        }

                    } catch (ParseException e) {
                        // If the birthday cannot be parsed, getAge rejects a birthday later than
                        // now, or anything else throws, login is verified anyway.
                        doLoginVerify(userMap);
                        e.printStackTrace();
                    } catch (Exception e) {
                        doLoginVerify(userMap);
                        e.printStackTrace();
                    }


                        // Runs whether or not verification was requested, restoring the floating
                        // widget and re-sending onResume to the SDK.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CCPaySdk.getInstance().showFloating(getActivity());
                                CCPaySdk.getInstance().onResume(getActivity());

                            }
                        }, 1000);

                } else {
                    doLoginFailure(SErrorPlatform.getLoginFailure());
                }

            }

            @Override
            public void onLoginFail(String message) {
                doLoginFailure(SErrorPlatform.getLoginFailure());
            }

            @Override
            public void onLoginCancel() {
                //登录取消后重新发起登录
                doLogin();

            }
        });
    }

    /**
     * This and the lifecycle, intent, activity-result and permission methods below call the base
     * implementation first and then forward the same event to the SDK with the current activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CCPaySdk.getInstance().onResume(getActivity());
    }

    @Override
    protected void onPause() {
        super.onPause();
        CCPaySdk.getInstance().onPause(getActivity());
    }

    @Override
    protected void onStart() {
        super.onStart();
        CCPaySdk.getInstance().onStart(getActivity());
    }

    @Override
    protected void onStop() {
        super.onStop();
        CCPaySdk.getInstance().onStop(getActivity());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CCPaySdk.getInstance().onRestart(getActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCPaySdk.getInstance().onDestroy(getActivity());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CCPaySdk.getInstance().handleIntent(getActivity(), intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CCPaySdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unlike the application-level forward, only the configuration is passed here.
        CCPaySdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CCPaySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 生成数据上报信息
     */
    public PlayUserInfo getPlayUserInfo(int dataType) {
        // The data type is always set, but with no roleInfo every other field keeps its default.
        PlayUserInfo playUserInfo = new PlayUserInfo();
        playUserInfo.setDataType(dataType);
        if (roleInfo == null) return playUserInfo;
        // zoneId goes through Double, so "12.0" becomes server 12 and any fraction is dropped; a
        // non-numeric zone id throws NumberFormatException.
        playUserInfo.setServerID((int) Double.parseDouble(roleInfo.zoneId));//区服ID
        playUserInfo.setServerName(roleInfo.zoneName);//区服名称
        // Type 1 reports only server fields; other types add role fields, with balance and gender
        // fixed at 1 and both time fields set to the current time in seconds.
        if (1 != dataType) {
            playUserInfo.setMoneyNum(1);   //玩家当前游戏币余额
            playUserInfo.setRoleCreateTime(System.currentTimeMillis() / 1000); //玩家创建时间
            playUserInfo.setRoleGender(1); //玩家性别
            playUserInfo.setRoleID(roleInfo.roleId);//玩家角色ID
            playUserInfo.setRoleLevel(roleInfo.roleLevel);//玩家角色等级
            playUserInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);//玩家角色升级时间
            playUserInfo.setRoleName(roleInfo.roleName);//玩家角色名称
            playUserInfo.setVip(roleInfo.roleVipLevel + "");
        }
        return playUserInfo;
    }


    /**
     * Returns whole years between birthDay and now, throwing IllegalArgumentException when the
     * birthday is after now.
     */
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is after Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        Log.d("111111","当前年份:"+yearNow+" 出生年份:"+yearBirth);
        Log.d("111111","当前月份:"+monthNow+" 出生月份:"+monthBirth);
        Log.d("111111","当前日期:"+dayOfMonthNow+" 出生日期:"+dayOfMonthBirth);

        // Starts from the year difference and subtracts one if this year's birthday has not come:
        // a difference of 20 with current month index 2 and birth month index 5 gives 19, while
        // equal months subtract only when today's day is before the birth day.
        int age = yearNow - yearBirth; //计算整岁数
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--; //当前日期在生日之前，年龄减一
            } else {
                age--; //当前月份在生日之前，年龄减一
            }
        }
        Log.d("111111","当前年龄是:"+age);
        return age;
    }

    /**
     * A new formatter is built on each call; the pattern expects digits for year, month and day
     * with no separators, and text it cannot read throws ParseException.
     */
    public static Date parse(String strDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.parse(strDate);
    }
    /**
     * "1" reports a successful logout and starts a new login two seconds later on the main thread;
     * any other value hands off to autoRestartGame.
     */
    private void handleSwitchAccount() {
        if (is_switch_account.equals("1")) {
            doAccountSwitchLogoutSuccess();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doLogin();
                }
            }, 2000);
        } else {
            autoRestartGame();
        }
    }
}
