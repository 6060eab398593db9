package com.torlavio.sdk.log;

/**
 * The SDK's log, written through android.util.Log.
 */
public class Log {

    public static void i(String tag, String msg) {
        // Robolectric's ShadowLog captures these lines, and the tests count them.
        android.util.Log.i(tag, msg);
    }
}
