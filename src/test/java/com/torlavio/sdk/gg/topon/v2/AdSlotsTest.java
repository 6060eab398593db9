/*
 * Robolectric tests that drive the banner, interstitial and rewarded video slots through init,
 * load, show and hide, as a game would. The main looper is drained after load and show because the
 * ad SDK answers by posting to it. The tests then check the results the game listener received,
 * the banner's layout in the Activity content and the event lines that were logged.
 */
package com.torlavio.sdk.gg.topon.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Banner, interstitial and rewarded video, driven as the game drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest extends SlotTestBase {

    /**
     * Drains the looper after load and after show so that the posted load and show answers run. It
     * then reads the gravity of the banner's container, taken to be the last child of the content
     * view.
     */
    int bannerGravity(BannerAd banner, String adId) {
        banner.load(adId);
        idle();
        banner.show();
        idle();
        return ((FrameLayout.LayoutParams) lastContentChild().getLayoutParams()).gravity;
    }

    @Test
    public void bannerShowsAtBottomThenAtTopAndHides() {
        BannerAd banner = new BannerAd();
        banner.init();
        // With no position set, the banner sits at the bottom, centred horizontally.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, bannerGravity(banner, "banner"));
        ViewGroup root = (ViewGroup) lastContentChild();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(root.getChildAt(0) instanceof ATBannerView);
        // A single show yields exactly one ad_play event for the banner.
        assertEquals(1, events("mar_banner_ad", "ad_play"));

        // After setShowPos(1), the next show moves the container to the top.
        banner.setShowPos(1);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, bannerGravity(banner, "banner"));
        banner.hide();
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(1, events("mar_banner_ad", "ad_hide"));
    }

    @Test
    public void bannerOwnCloseHidesIt() {
        BannerAd banner = new BannerAd();
        banner.init();
        bannerGravity(banner, "banner");
        ViewGroup root = (ViewGroup) lastContentChild();
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void bannerShowBeforeLoadShowsNothing() {
        BannerAd banner = new BannerAd();
        banner.init();
        // Without a load, show adds no banner view to the container, so the container stays empty.
        banner.show();
        idle();
        assertEquals(0, ((ViewGroup) lastContentChild()).getChildCount());
    }

    @Test
    public void emptyPlacementIdIsReportedAsFailedLoad() {
        BannerAd banner = new BannerAd();
        banner.init();
        // An empty placement id is reported as exactly one failed load and no success.
        banner.load("");
        idle();
        assertEquals(1, events("mar_banner_ad", "ad_load_failed"));
        assertEquals(0, events("mar_banner_ad", "ad_load_success"));
    }

    @Test
    public void interstitialShowsAndCloses() {
        IntersAd inters = new IntersAd();
        inters.init();
        inters.load("inters");
        idle();
        inters.show();
        idle();
        // Exactly one result reaches the game: code 101 with message 0, together with an
        // eventReport of type 2.
        assertEquals(Collections.singletonList("101:0"), results);
        assertTrue(logged("eventReport 2 "));
        assertEquals(1, events("mar_inters_ad", "ad_play"));
    }

    @Test
    public void interstitialShowBeforeReadyLoadsAgainAndReportsNothing() {
        IntersAd inters = new IntersAd();
        inters.init();
        inters.load("inters");
        // Show runs before the looper is drained, so the load answer has not arrived yet and the
        // slot is not ready. The slot then loads again instead of showing, which gives two load
        // successes, no play and no result.
        inters.show();
        idle();
        assertTrue(results.isEmpty());
        assertEquals(2, events("mar_inters_ad", "ad_load_success"));
        assertEquals(0, events("mar_inters_ad", "ad_play"));
    }

    @Test
    public void rewardedVideoWatchedToTheEndRewards() {
        RewardVideoAd reward = new RewardVideoAd();
        reward.init();
        reward.load("reward");
        idle();
        reward.show();
        idle();
        // A rewarded video that is watched to the end delivers the single result 100:1 and an
        // eventReport of type 3.
        assertEquals(Arrays.asList("100:1"), results);
        assertTrue(logged("eventReport 3 "));
    }
}
