/* Stand-in for the TopOn (AnyThink) ad SDK, which is not served: only what the ad slots call. */
package com.anythink.nativead.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/**
 * A loaded native ad: rendered by the caller's renderer, clicked through its click views, and
 * impressed once its view is attached to a window. With a dislike listener set, the prepared view
 * gets the network's own "Dislike" control.
 */
public class NativeAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CustomNativeAd customNativeAd;
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(CustomNativeAd customNativeAd, ATAdInfo adInfo) {
        this.customNativeAd = customNativeAd;
        this.adInfo = adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** The stand-in's ads come from no real network, so the renderer is asked for network type 0. */
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View adView = renderer.createView(view.getContext(), 0);
        view.removeAllViews();
        view.addView(adView);
        renderer.renderAdView(adView, customNativeAd);
    }

    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            eventListener.onAdClicked(view, adInfo);
                        }
                    });
                }
            });
        }
        if (dislikeListener != null) {
            TextView dislike = new TextView(view.getContext());
            dislike.setText("Dislike");
            dislike.setTextColor(Color.WHITE);
            dislike.setBackgroundColor(Color.DKGRAY);
            dislike.setPadding(16, 8, 16, 8);
            dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            dislikeListener.onAdCloseButtonClick(view, adInfo);
                        }
                    });
                }
            });
            view.addView(dislike, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onAdImpressed(view, adInfo);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
