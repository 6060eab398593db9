/* Stand-in for the TopOn (AnyThink) ad SDK, which is not served: only what the ad slots call. */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * A banner: it loads a non-empty placement id, shows once loaded and attached to a window, and
 * has its own close control. Every answer comes later on the main thread.
 */
public class ATBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo adInfo;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty placement id loads here, with no network request, which differs from the TopOn
     * SDK, which requests the ad from its mediation networks.
     */
    public void loadAd() {
        final String id = placementId;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    listener.onBannerFailed(new AdError("4001", "placement id is empty"));
                    return;
                }
                adInfo = new ATAdInfo(id);
                shown = false;
                fill();
                listener.onBannerLoaded();
                if (isAttachedToWindow()) {
                    answerShow();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adInfo != null && !shown) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    answerShow();
                }
            });
        }
    }

    public void destroy() {
        listener = null;
        adInfo = null;
        removeAllViews();
    }

    private void answerShow() {
        if (listener != null && adInfo != null && !shown) {
            shown = true;
            listener.onBannerShow(adInfo);
        }
    }

    /**
     * This stub draws a fixed blue view with its own Close text control.
     */
    private void fill() {
        setBackgroundColor(Color.rgb(30, 90, 160));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
        TextView close = new TextView(getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    private void answer(final boolean close) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || adInfo == null) {
                    return;
                }
                if (close) {
                    listener.onBannerClose(adInfo);
                } else {
                    listener.onBannerClicked(adInfo);
                }
            }
        });
    }
}
