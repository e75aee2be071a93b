/*
 * Error value made of a code and a message; each factory call builds a new instance, so changing
 * the public fields of one returned error leaves later ones unaffected.
 */
package com.s.plugin.platform.entity;

public class SErrorPlatform {
    public int code;
    public String message;

    public SErrorPlatform(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static SErrorPlatform getLoginFailure() {
        return new SErrorPlatform(1001, "login failure");
    }

    public static SErrorPlatform getPayFailure() {
        return new SErrorPlatform(2001, "pay failure");
    }

    public static SErrorPlatform getPayCancel() {
        return new SErrorPlatform(2002, "pay cancel");
    }
}
