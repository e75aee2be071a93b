// Stand-in for the CCPay SDK, which no registry serves.
package com.lion.ccsdk;

public interface SdkLoginListener {
    void onLoginSuccess(SdkUser user);
    void onLoginFail(String message);
    void onLoginCancel();
}
