/*
 * Wraps a TopOn rewarded video. doLoad builds and loads the ad, doShow plays it if ready or
 * otherwise starts another load, and the listener turns SDK callbacks into base-class load, show
 * and hide reports plus TopOn events. Whether the user earned the reward is carried across
 * callbacks in isReward: onReward sets it, and the close callback reads and clears it to send
 * MARSDK result 100 with "1" or "0". A play failure also sends result 100 with "0".
 */
package com.torlavio.sdk.gg.topon.v2;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;

public class RewardVideoAd extends AdInst {

    /**
     * Replaced on every doLoad, and doShow uses the latest one, so doLoad must have run before
     * doShow.
     */
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Set by onReward and cleared when the close is reported, so each reward counts for a single
     * close.
     */
    private boolean isReward = false;

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        mRewardVideoAd = new ATRewardVideoAd(MARSDK.getInstance().getContext(), adId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                onLoad(true, null);
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_reward_ad"), "ad_load_success");

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e("MARSDK-AD", "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                onLoad(false, adError.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_reward_ad"), "ad_load_failed");

            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Show success is reported when playback starts, with the ad info passed as text.
                onShow(true, atAdInfo.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_reward_ad"), "ad_play");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.d("MARSDK-AD", "onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.e("MARSDK-AD", "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                onShow(false, atAdInfo.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_reward_ad"), "ad_play_failed");
                MARSDK.getInstance().onResult(100, "0");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.d("MARSDK-AD", "onRewardedVideoAdClosed:");
                hide();

                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_reward_ad"), "ad_hide");

                // For example, onReward followed by close sends 100 with "1" and resets the flag.
                // A close with no onReward before it sends 100 with "0".
                if (isReward) {
                    isReward = false;
                    MARSDK.getInstance().onResult(100, "1");
                } else {
                    MARSDK.getInstance().onResult(100, "0");
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Log.i("MARSDK-AD", "Reward onUserEarnedReward " + atAdInfo.getAdNetworkType());
                // The reward is also reported to TopOnAdCtrl with event type 3 before the flag is
                // set.
                TopOnAdCtrl.Inst().eventReport(3, atAdInfo);
                isReward = true;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

        });
        mRewardVideoAd.load();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // When the ad is not ready, nothing plays and a new load starts instead. Another show call
        // is needed to play it.
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(MARSDK.getInstance().getContext());
        } else {
            mRewardVideoAd.load();
        }
    }

    @Override
    protected void doHide() {
        super.doHide();
        onHide();
    }

}
