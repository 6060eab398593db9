/* Stand-in for the TopOn (AnyThink) ad SDK, which is not served: only what the ad slots call. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * An interstitial that loads a non-empty placement id and, when shown, is watched and closed.
 * Every answer comes later on the main thread.
 */
public class ATInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onInterstitialAdLoadFail(new AdError("4001", "placement id is empty"));
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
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
                listener.onInterstitialAdShow(adInfo);
            }
        });
        // Close follows show at once here; in the real SDK, close waits until the user dismisses
        // the ad.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(adInfo);
            }
        });
    }
}
