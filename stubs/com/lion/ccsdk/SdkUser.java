// Stand-in for the CCPay SDK, which no registry serves.
package com.lion.ccsdk;

public class SdkUser {
    public String uid;
    public String token;
    private final String birthday;

    /** @param birthday yyyyMMdd, null when not authenticated */
    public SdkUser(String uid, String birthday) {
        this.uid = uid;
        this.birthday = birthday;
    }

    public boolean isAuthenticated() {
        return birthday != null;
    }

    public String getBirthday() {
        return birthday;
    }
}
