/*
 * Shared setup for the slot tests. Before each test it builds a fresh Activity and hands it to the
 * MARSDK singleton, with a listener that records each result as "code:msg". Helpers drain the main
 * looper, count or find MARSDK-AD log lines and fetch the last view in the content frame.
 */
package com.torlavio.sdk.gg.topon.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torlavio.sdk.IMARSDKListener;
import com.torlavio.sdk.MARSDK;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game's part in the tests: an Activity and a listener handed to MARSDK, and what reached them. */
public abstract class SlotTestBase {
    final List<String> results = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MARSDK is a singleton, so each test must init it again; otherwise it would keep the
        // previous test's Activity and listener.
        MARSDK.getInstance().init(activity, new IMARSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + ":" + msg);
            }
        });
    }

    /**
     * Runs every task posted to the main looper; all ad answers arrive this way.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many events of this ad type and action were reported. */
    static int events(String adType, String action) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MARSDK-AD")) {
            // For events("mar_banner_ad", "ad_play"), a line like "event ad_play
            // {ad_type=mar_banner_ad, ...}" counts. The space after the action keeps a longer
            // action name with the same start from matching.
            if (item.msg.startsWith("event " + action + " ") && item.msg.contains("ad_type=" + adType)) {
                count++;
            }
        }
        return count;
    }

    static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MARSDK-AD")) {
            if (item.msg.startsWith(msg)) {
                return true;
            }
        }
        return false;
    }

    View lastContentChild() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // If the content view has no children, the index is -1 and getChildAt returns null.
        return content.getChildAt(content.getChildCount() - 1);
    }
}
