/* Stand-in for the TopOn (AnyThink) ad SDK, which is not served: only what the ad slots call. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * A rewarded video that loads a non-empty placement id and, when shown, is watched to the end,
 * rewarded and closed. Every answer comes later on the main thread.
 */
public class ATRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Never requests an ad: any non-empty id loads, unlike TopOn, which fetches from its servers.
     */
    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onRewardedVideoAdFailed(new AdError("4001", "placement id is empty"));
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        final ATAdInfo adInfo = new ATAdInfo(placementId);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(adInfo);
                listener.onRewardedVideoAdPlayEnd(adInfo);
                listener.onReward(adInfo);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdClosed(adInfo);
            }
        });
    }
}
