// Stand-in for the CCPay SDK, which no registry serves.
package com.lion.ccsdk;

public interface SdkPayListener {
    void onPayResult(int code, String message, String orderNo);
}
