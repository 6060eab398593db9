package com.torlavio.sdk;

import android.app.Activity;

/**
 * The SDK's entry. The game hands over its Activity and its listener once at start; the ad slots
 * take the Activity from here and report their results through onResult.
 */
public class MARSDK {
    private static MARSDK instance;
    private Activity context;
    private IMARSDKListener listener;

    private MARSDK() {
    }

    /**
     * Built on first call and shared by every slot and test, so a later init replaces the earlier
     * Activity and listener.
     */
    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    public void init(Activity context, IMARSDKListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Before init, or with a null listener, the result is dropped.
     */
    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
