package com.torlavio.sdk.gg.topon.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torlavio.sdk.IMARSDKListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The start: plays the game's part. It hands its Activity and a listener to MARSDK, then loads,
 * shows and hides each of the six slots, printing every result, step and event. Not named like a test,
 * so only `mvn -q test -Dtest=ExampleGame` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    private int printed;

    @Test
    public void play() {
        // setup() takes the Activity through resume, so its content view exists for the slots to
        // attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MARSDK.getInstance().init(activity, new IMARSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                // Earlier log lines are flushed first, so they print ahead of the result they led
                // to.
                printEvents();
                System.out.println("GAME: result " + code + " \"" + msg + "\"");
            }
        });
        play(new BannerAd(), "banner_placement", true);
        play(new IntersAd(), "inters_placement", false);
        play(new RewardVideoAd(), "reward_placement", false);
        play(new NativeBannerAd(), "native_banner_placement", true);
        play(new NativeBigAd(), "native_big_placement", true);
        play(new NativeIntersAd(), "native_inters_placement", true);
    }

    /** Interstitial and rewarded video close themselves; the other slots stay up until hidden. */
    private void play(AdInst ad, String placementId, boolean stillUp) {
        printEvents();
        System.out.println("GAME: == " + ad.getClass().getSimpleName());
        ad.init();
        ad.load(placementId);
        // Runs the posted load answer, so show finds the ad ready.
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        // Runs the show answers and, for slots that close themselves, the close answer too.
        shadowOf(Looper.getMainLooper()).idle();
        if (stillUp) {
            ad.hide();
        }
        printEvents();
    }

    /** Prints the module's own log lines (each step and event) that are not printed yet. */
    private void printEvents() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("MARSDK-AD");
        // printed persists across calls, so each line prints once.
        for (; printed < items.size(); printed++) {
            System.out.println("MARSDK-AD: " + items.get(printed).msg);
        }
    }
}
