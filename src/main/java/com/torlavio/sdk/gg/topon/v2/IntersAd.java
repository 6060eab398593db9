/*
 * Loads and shows an interstitial ad from the AnyThink SDK for a placement ID. Each doLoad builds
 * a new ATInterstitial whose listener passes load, show, video and close events to the inherited
 * onLoad/onShow/hide and reports them through TopOnAdInst. doShow shows the ad only when it is
 * ready; otherwise it starts another load and shows nothing. doLoad must run before doShow,
 * because mInterstitialAd is null until then.
 */
package com.torlavio.sdk.gg.topon.v2;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;

public class IntersAd extends AdInst {

    /**
     * Replaced with a new instance on every doLoad; doShow always acts on the latest one.
     */
    private ATInterstitial mInterstitialAd;

    public IntersAd() {
    }

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        mInterstitialAd = new ATInterstitial(MARSDK.getInstance().getContext(), adId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                onLoad(true, null);
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_inters_ad"), "ad_load_success");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                onLoad(false, adError.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_inters_ad"), "ad_load_failed");
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_inters_ad"), "ad_click");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // The raw code 2 and the ad info go to TopOnAdCtrl before the base class is told
                // about the show.
                TopOnAdCtrl.Inst().eventReport(2, atAdInfo);
                onShow(true, null);
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_inters_ad"), "ad_play");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // The ad_hide event is reported here rather than in doHide, so it fires only when
                // the user closes the ad.
                hide();
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_inters_ad"), "ad_hide");
            }

            // The show itself was already reported in onInterstitialAdShow.
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_inters_video_ad"), "ad_play");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_inters_video_ad"), "ad_play_success");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error is reported to the base class as a failed show, not a failed load.
                onShow(false, adError.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_inters_video_ad"), "ad_play_failed");
            }
        });
        mInterstitialAd.load();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // When the ad is not ready, the reload ends in onInterstitialAdLoaded and onLoad; nothing
        // here calls show, so the ad does not appear until doShow runs again.
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(MARSDK.getInstance().getContext());
        } else {
            mInterstitialAd.load();
        }
    }

    @Override
    protected void doHide() {
        super.doHide();
        onHide();
        // After the base class is told, the raw result code 101 and the string "0" are passed to
        // MARSDK.
        MARSDK.getInstance().onResult(101, "0");
    }
}
