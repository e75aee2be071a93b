/*
 * Forwards the application's create, base-context attach, configuration-change and terminate
 * callbacks to the CCPaySdk singleton, each after the framework's own super call, so the payment
 * SDK receives process-level lifecycle events alongside the activity-level forwarding done by the
 * platform wrapper.
 */
package com.s.plugin.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lion.ccpay.sdk.CCPaySdk;

public class SPlatformApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CCPaySdk.getInstance().onCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CCPaySdk.getInstance().attachBaseContext(this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CCPaySdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        CCPaySdk.getInstance().onTerminate();
    }
}
