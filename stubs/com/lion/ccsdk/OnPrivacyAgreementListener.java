// Stand-in for the CCPay SDK, which no registry serves.
package com.lion.ccsdk;

public interface OnPrivacyAgreementListener {
    void onDisagree();
    void onAgree();
}
