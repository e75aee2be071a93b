// Stand-in for the CCPay SDK, which no registry serves.
package com.lion.ccsdk;

public interface OnPermissionsListener {
    void onSuccess(int requestCode);
    void onFail(int requestCode);
    void onCancel();
    boolean onShowTipDialog();
    String getPermissionTip();
}
