/*
 * Robolectric tests for the native banner, native big picture and native interstitial slots. Each
 * test loads and shows an ad, then checks the rendered views by resource id, the running
 * background animations, the results sent to the game listener and the logged events. They also
 * check that the close buttons, Dislike and hide take the view away again.
 */
package com.torlavio.sdk.gg.topon.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.torlavio.sdk.gg.AdInst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Native banner, big picture and interstitial, driven as the game drives them. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest extends SlotTestBase {

    /**
     * Returns the last child of the content view, which after show is the view the slot added.
     */
    View loadAndShow(AdInst ad, String adId) {
        ad.init();
        ad.load(adId);
        idle();
        ad.show();
        idle();
        return lastContentChild();
    }

    void assertText(int id, String adId) {
        // The rendered text must contain the placement id, since the ad content is built from that
        // id.
        assertTrue(((TextView) activity.findViewById(id)).getText().toString().contains(adId));
    }

    void assertDrawn(int id) {
        assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
    }

    void assertAnimated(int id) {
        // The cast throws if the background is not an AnimationDrawable, so the assertion checks
        // both the drawable's type and that it is running.
        assertTrue(((AnimationDrawable) activity.findViewById(id).getBackground()).isRunning());
    }

    /** Glide catches a missing class on its own threads; none may be logged. */
    static void assertGlideWorked() {
        // Scans every tag, not only MARSDK-AD, because Glide logs its own failures. Any logged
        // LinkageError, such as NoClassDefFoundError, fails the test with that log message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, item.throwable == null || !(item.throwable instanceof LinkageError));
        }
    }

    @Test
    public void nativeBannerRendersShowsAndCloses() {
        View view = loadAndShow(new NativeBannerAd(), "nbanner");
        assertTrue(view instanceof ATNativeAdView);
        assertText(R.id.mar_banner_title, "nbanner");
        assertText(R.id.mar_banner_desc, "nbanner");
        assertDrawn(R.id.mar_banner_img);
        assertDrawn(R.id.mar_banner_logo);
        assertAnimated(R.id.mar_banner_streamer);
        // Showing the native banner sends exactly one result to the game: code 102 with message 1.
        assertEquals(Collections.singletonList("102:1"), results);
        assertEquals(1, events("mar_native_banner_ad", "ad_play"));

        // No looper drain is needed here, because the close click hides the view synchronously.
        activity.findViewById(R.id.mar_banner_close).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertGlideWorked();
    }

    @Test
    public void nativeBigPictureRendersShowsAndCloses() {
        View view = loadAndShow(new NativeBigAd(), "nbig");
        assertAnimated(R.id.ad_backgrand_container);
        // The image area must hold an ATNativeImageView as its first child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_img_area)).getChildAt(0) instanceof ATNativeImageView);
        assertEquals(Collections.singletonList("102:1"), results);

        activity.findViewById(R.id.mar_bigpic_close_btn).performClick();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void nativeInterstitialRendersShowsAndCloses() {
        View view = loadAndShow(new NativeIntersAd(), "ninters");
        assertText(R.id.mar_inters_title, "ninters");
        assertText(R.id.mar_inters_desc, "ninters");
        assertDrawn(R.id.mar_inters_icon_img);
        assertDrawn(R.id.mar_inters_ad_logo);
        assertAnimated(R.id.mar_inters_btn_bg);
        assertTrue(((ViewGroup) activity.findViewById(R.id.mar_custom_ad_image_area)).getChildAt(0) instanceof ATNativeImageView);
        // The native interstitial reports 103:1 on show. Closing it adds 101:0, so the results
        // list grows to two entries.
        assertEquals(Collections.singletonList("103:1"), results);

        activity.findViewById(R.id.mar_inters_close).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(Arrays.asList("103:1", "101:0"), results);
        assertGlideWorked();
    }

    @Test
    public void hiddenNativeAdsLeaveTheContentAndShowAgain() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // For each of the three slots, hide must detach the view (its parent becomes null). A
        // second show followed by hide must leave the content child count where it started, so
        // showing again does not leave an extra view behind.
        for (AdInst ad : new AdInst[] {new NativeBannerAd(), new NativeBigAd(), new NativeIntersAd()}) {
            View view = loadAndShow(ad, "again");
            ad.hide();
            assertNull(view.getParent());
            ad.show();
            ad.hide();
            assertEquals(before, content.getChildCount());
        }
    }

    @Test
    public void dislikeHidesTheNativeAd() {
        for (AdInst ad : new AdInst[] {new NativeBannerAd(), new NativeIntersAd()}) {
            ArrayList<View> dislike = new ArrayList<>();
            // Finds the Dislike control that NativeAd.prepare adds when a dislike listener is set.
            // Its answer is posted, so the test drains the looper after the click.
            loadAndShow(ad, "x").findViewsWithText(dislike, "Dislike", View.FIND_VIEWS_WITH_TEXT);
            dislike.get(0).performClick();
            idle();
        }
        // Across both dislikes, the only ad_hide counted is the banner's. The results are the
        // banner show 102:1, the interstitial show 103:1 and the interstitial's 101:0 on
        // dismissal.
        assertEquals(1, events("mar_native_banner_ad", "ad_hide"));
        assertEquals(Arrays.asList("102:1", "103:1", "101:0"), results);
    }

    @Test
    public void failedNativeLoadRendersNothing() {
        // An empty id makes the load fail, so no layout is inflated, the title view is absent and
        // exactly one ad_load_failed event is logged.
        loadAndShow(new NativeBannerAd(), "");
        assertNull(activity.findViewById(R.id.mar_banner_title));
        assertEquals(1, events("mar_native_banner_ad", "ad_load_failed"));
    }
}
