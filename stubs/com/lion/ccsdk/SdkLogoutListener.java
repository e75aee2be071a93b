// Stand-in for the CCPay SDK, which no registry serves.
package com.lion.ccsdk;

public interface SdkLogoutListener {
    void onLoginOut();
}
