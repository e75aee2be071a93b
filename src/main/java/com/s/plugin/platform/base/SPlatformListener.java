/*
 * Callbacks through which SBasePlatform's do* helpers report init, login, logout, pay and
 * anti-addiction results to the game.
 */
package com.s.plugin.platform.base;

import com.s.plugin.platform.entity.SErrorPlatform;

import java.util.Map;

public interface SPlatformListener {
    void onInitSuccess();

    /**
     * @param userInfo uid 与 token，交给游戏服务器验证
     */
    void onLoginSuccess(Map<String, String> userInfo);

    void onLoginFailure(SErrorPlatform error);

    void onLogout();

    void onPaySuccess();

    void onPayFailure(SErrorPlatform error);

    void onAntiAddictionQuery(int result);
}
