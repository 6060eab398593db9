package com.torlavio.sdk;

/**
 * The game's listener: each ad result reaches the game here.
 */
public interface IMARSDKListener {

    /**
     * MARSDK.onResult forwards each result here; while no listener is set, results are dropped.
     */
    void onResult(int code, String msg);
}
