/* Stand-in for the TopOn (AnyThink) ad SDK, which is not served: only what the ad slots call. */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

/**
 * Requests one native ad for a non-empty placement id. The answer comes later on the main thread.
 */
public class ATNative {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** The stand-in serves one size of ad, whatever size is asked for. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNativeAdLoadFail(new AdError("4001", "placement id is empty"));
                } else {
                    nativeAd = new NativeAd(new CustomNativeAd(context, placementId), new ATAdInfo(placementId));
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
