/*
 * Loads a TopOn native ad through ATNative, builds a full-screen view for it as soon as loading
 * succeeds, and shows it by adding that view over the current activity's content. doLoad replaces
 * both the loader and the bigATView container, then requests an ad sized to the screen width. The
 * success callback reports the load and calls renderAd. renderAd inflates a layout looked up by
 * name, hooks impression, click and close handling that reports events or calls hide, and gives
 * the inflated view to the SDK through a renderer that fills the media area. doShow attaches
 * bigATView, and doHide reports the hide and tears the view down.
 */
package com.torlavio.sdk.gg.topon.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ad that is laid out full screen; it is built after load and attached to the activity on
 * show. The renderer, click list and close button are wired once per loaded ad in renderAd.
 */
public class NativeBigAd extends AdInst {

    /**
     * Activity taken from MARSDK in doInit. It stays null until doInit runs, and doLoad, doShow
     * and the id lookups all use it.
     */
    private Activity context;
    /**
     * Container the SDK renders the ad into. Each doLoad empties and destroys the previous one and
     * replaces it with a new instance.
     */
    private ATNativeAdView bigATView;
    /**
     * Loader for the current ad id; renderAd reads the loaded ad from it.
     */
    private ATNative atNative;

    @Override
    protected void doInit() {
        super.doInit();
        context = MARSDK.getInstance().getContext();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        // A new loader replaces the previous one on every call. Rendering happens inside the
        // success callback, so the view is already built when doShow attaches it.
        atNative = new ATNative(context, adId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                onLoad(true, null);
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_big_ad"), "ad_load_success");

                // Rendering uses the activity fetched from MARSDK at callback time, not the field
                // set in doInit.
                renderAd(MARSDK.getInstance().getContext());
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                onLoad(false, adError.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_big_ad"), "ad_load_failed");
            }
        });
        // The old container is emptied and destroyed before a new one is made, so each load
        // renders into a fresh view.
        if (bigATView != null) {
            bigATView.removeAllViews();
            bigATView.destory();
        }
        bigATView = new ATNativeAdView(context);
        if (atNative != null) {
            // The size handed to the SDK is the screen width minus 10dp on each side, and 340dp
            // minus the same padding. For example, if dip2px gives 30px for 10dp and 1020px for
            // 340dp on a 1080px-wide screen, the width is 1080 - 60 = 1020 and the height is 1020
            // - 60 = 960.
            int defPadding = TopOnAdCtrl.Inst().dip2px(context, 10);
            int nWidth = context.getResources().getDisplayMetrics().widthPixels - defPadding * 2;
            int height = TopOnAdCtrl.Inst().dip2px(context, 340) - defPadding * 2;
            Map<String, Object> localExtra = new HashMap<>();
            localExtra.put("key_width", nWidth);
            localExtra.put("key_height", height);
            atNative.setLocalExtra(localExtra);
            // The request is sent only after the size extras are set, so the SDK receives them
            // with this request.
            atNative.makeAdRequest();
        }
    }

    @Override
    protected void doShow() {
        super.doShow();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The view is added on top of the activity's content each time it is shown. doHide sets it
        // to GONE, destroys it and removes it from the content.
        context.addContentView(bigATView, params);
        // The show is reported as successful right after the view is attached, without waiting for
        // the impression callback. MARSDK then gets result 102 with "1".
        onShow(true, null);
        MARSDK.getInstance().onResult(102, "1");
    }

    @Override
    protected void doHide() {
        super.doHide();
        // The base-class hide and the TopOn hide event are reported before the view is torn down.
        onHide();
        TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_big_ad"), "ad_hide");
        // The view is hidden before it is destroyed, then taken out of the content.
        bigATView.setVisibility(View.GONE);
        bigATView.destory();
        if (bigATView.getParent() != null) {
            ((ViewGroup) bigATView.getParent()).removeView(bigATView);
        }
    }

    /**
     * Connects the loaded ad to bigATView. It returns without doing anything if there is no loader
     * or the loader holds no ad.
     */
    private void renderAd(Activity context) {
        if (atNative == null) {
            return;
        }
        NativeAd nativeAd = atNative.getNativeAd();
        if (nativeAd != null) {
            // Impressions and clicks are reported as TopOn events with the ad info. A click also
            // closes the ad through the base class hide().
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                    Log.i("MARSDK-AD", "native ad onAdImpressed:\n" + adInfo.toString());
                    TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(adInfo, "mar_native_big_ad"), "ad_play");
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                    Log.i("MARSDK-AD", "native ad onAdClicked:\n" + atAdInfo.toString());
                    TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_native_big_ad"), "ad_click");
                    hide();
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Log.i("MARSDK-AD", "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Log.i("MARSDK-AD", "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int i) {
                    Log.i("MARSDK-AD", "native ad onAdVideoProgress:" + i);
                }
            });

            //handle dislike callback
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                    Log.i("MARSDK-AD", "native ad onAdCloseButtonClick");
                    hide();
                }
            });

            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is resolved by name at runtime, so a layout with this name must exist in
            // the app's own package resources.
            View adView = inflater.inflate(context.getResources().getIdentifier("mar_ss_native_bigpic_layout", "layout", context.getPackageName()), null);

            List<View> clickViews = new ArrayList<>();
            // Only the background container is registered as the ad's click area. The close button
            // gets its own listener instead.
            View imgbgView = findView(adView, "ad_backgrand_container");
            clickViews.add(imgbgView);

            View bigClose = findView(adView, "mar_bigpic_close_btn");
            bigClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });

            // The renderer returns the same pre-inflated view for every network type and fills it
            // in setCustomLayout when the SDK asks it to render.
            nativeAd.renderAdView(bigATView, new ATNativeAdRenderer<CustomNativeAd>() {

                @Override
                public View createView(Context context, int networkType) {
                    return adView;
                }

                @Override
                public void renderAdView(View view, CustomNativeAd customNativeAd) {
                    view.setVisibility(View.VISIBLE);
                    setCustomLayout(adView, customNativeAd);
                }

            });

            // Registers the background container as the click view for this ad on bigATView.
            nativeAd.prepare(bigATView, clickViews, null);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    ///                                  ad view
    ///////////////////////////////////////////////////////////////////////////

    private int getViewId(String aliasId) {
        // Looks up the id by name in the app package. getIdentifier returns 0 when no such name
        // exists.
        return bigATView.getResources().getIdentifier(aliasId, "id", context.getPackageName());
    }

    private View findView(View view, String aliasId) {
        return view.findViewById(getViewId(aliasId));
    }

    private void setCustomLayout(View adView, final CustomNativeAd customNativeAd) {
        // The background of this container must be an AnimationDrawable, or the cast below throws.
        View imgBg = findView(adView, "ad_backgrand_container");
        AnimationDrawable bgAnim = (AnimationDrawable) imgBg.getBackground();
        bgAnim.start();

        ViewGroup mediaViewHolder = (ViewGroup) findView(adView, "ad_img_area");
        // The holder is cleared first so that rendering again does not stack media views on top of
        // each other.
        mediaViewHolder.removeAllViews();
        // The requested width is the holder's current width, which is 0 if the holder has not been
        // laid out yet.
        View mediaView = customNativeAd.getAdMediaView(mediaViewHolder, mediaViewHolder.getWidth());
        if (mediaView != null) {
            // A media view that still has a parent is detached first, because an Android view can
            // belong to only one parent.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaViewHolder.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // When the network supplies no media view, an image loaded from the ad's main image
            // URL takes its place.
            ATNativeImageView mainImage = new ATNativeImageView(context);
            mainImage.setImage(customNativeAd.getMainImageUrl());
            FrameLayout.LayoutParams mainImageLayoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainImage.setLayoutParams(mainImageLayoutParams);
            mediaViewHolder.addView(mainImage, mainImageLayoutParams);
        }

    }

}
