/*
 * Loads a native ad from the AnyThink SDK and renders it into a custom banner layout that is
 * inflated from app resources looked up by name. The layout sits in an ATNativeAdView container,
 * which is added to the activity's content view on show and removed on hide. doLoad builds an
 * ATNative with a size hint and replaces the container. When the load succeeds, renderAd binds the
 * ad to the layout right away, before any show. renderAd sets up impression, click, dislike and
 * close-button handling; click, dislike and the close button all lead to hide(). doInit must run
 * before doLoad, because the context set there is used for every view.
 */
package com.torlavio.sdk.gg.topon.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeBannerAd extends AdInst {
    private ATNativeAdView bannerATView;
    private ATNative atNative;
    /**
     * Activity captured in doInit; it builds the views and is the package whose resources are
     * looked up by name.
     */
    private Activity context;

    public NativeBannerAd() {
    }

    @Override
    protected void doInit() {
        super.doInit();
        context = MARSDK.getInstance().getContext();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        // The listener is set before the request goes out; the request is made at the end of this
        // method.
        atNative = new ATNative(context, adId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                onLoad(true, null);
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_banner_ad"), "ad_load_success");
                // Rendering happens as soon as the load succeeds, so the container already holds
                // the ad when doShow adds it to the screen.
                renderAd(MARSDK.getInstance().getContext());
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                onLoad(false, adError.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_banner_ad"), "ad_load_failed");
            }
        });
        // The previous container is emptied and destroyed before a new one is built, so each load
        // renders into a fresh view.
        if (bannerATView != null) {
            bannerATView.removeAllViews();
            bannerATView.destory();
        }
        bannerATView = new ATNativeAdView(context);
        if (atNative != null) {
            // Worked example: if imgMargin comes to 20 px on a 1080 px wide screen, width is 1080
            // - 40 = 1040; height is dip2px of 340 minus the same 40.
            int imgMargin = TopOnAdCtrl.Inst().dip2px(context, 10.0F);
            int width = context.getResources().getDisplayMetrics().widthPixels - imgMargin * 2;
            int height = TopOnAdCtrl.Inst().dip2px(context, 340.0F) - imgMargin * 2;
            Map<String, Object> localMap = new HashMap<>();
            // The size goes into the request as local extras under the keys key_width and
            // key_height, before makeAdRequest is called.
            localMap.put("key_width", width);
            localMap.put("key_height", height);
            atNative.setLocalExtra(localMap);
            atNative.makeAdRequest();
        }
    }


    @Override
    protected void doShow() {
        super.doShow();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The container is added to the content view on every show; hide removes it again.
        context.addContentView(bannerATView, params);
        // onShow(true) and result code 102 with "1" are sent as soon as the container is attached,
        // whether or not the ad was rendered into it.
        onShow(true, null);
        MARSDK.getInstance().onResult(102, "1");
    }

    @Override
    protected void doHide() {
        super.doHide();
        // onHide and the ad_hide event are sent before the view is torn down.
        onHide();
        TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_banner_ad"), "ad_hide");
        // The view is hidden, destroyed and taken out of the content view.
        bannerATView.setVisibility(View.GONE);
        bannerATView.destory();
        // Only detach when the container is attached; if doHide runs without a show, it has no
        // parent.
        if (bannerATView.getParent() != null) {
            ((ViewGroup) bannerATView.getParent()).removeView(bannerATView);
        }
    }

    private void renderAd(Activity context) {
        // renderAd is only called from the load callback, after atNative has been assigned.
        if (atNative == null) {
            return;
        }
        NativeAd nativeAd = atNative.getNativeAd();
        // If no ad is available, nothing is rendered and the container stays empty.
        if (nativeAd != null) {
            ATNativeEventListener listener = new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.i("MARSDK-AD", "native ad onAdImpressed:\n" + entity.toString());
                    TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(entity, "mar_native_banner_ad"), "ad_play");
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.i("MARSDK-AD", "native ad onAdClicked:\n" + entity.toString());
                    // A click hides the banner at once, before the click event is reported.
                    hide();
                    TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(entity, "mar_native_banner_ad"), "ad_click");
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
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    Log.i("MARSDK-AD", "native ad onAdVideoProgress:" + progress);
                }
            };

            /** optional method, callback Ad X */
            ATNativeDislikeListener dislikeListener = new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    Log.i("MARSDK-AD", "native ad onAdCloseButtonClick");
                    //when you receive this callback, remove ad view
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    // After the view is removed, hide() sends the close through the normal hide
                    // path.
                    hide();
                }
            };

            /** optional method, listen impression, click and video play status*/
            nativeAd.setNativeEventListener(listener);
            nativeAd.setDislikeCallbackListener(dislikeListener);
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is resolved by name in the app package; if it does not exist,
            // getIdentifier returns 0 and inflate throws Resources.NotFoundException.
            View adView = inflater.inflate(context.getResources()
                    .getIdentifier("mar_ss_native_banner_layout", "layout", context.getPackageName()), null);
            List<View> clickViews = new ArrayList<>();
            // Only the mar_banner_layout view is registered as clickable when prepare is called
            // below.
            clickViews.add(findView(adView, "mar_banner_layout"));
            View closeBtn = findView(adView, "mar_banner_close");
            // The close button calls hide() directly, without going through the SDK's dislike
            // callback.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
            //render the AdView into the container
            nativeAd.renderAdView(bannerATView, new ATNativeAdRenderer<CustomNativeAd>() {
                @Override
                public View createView(Context context, int networkType) {
                    return adView;  //the AdView instance into which the ad elements are rendered
                }

                @Override
                public void renderAdView(View view, CustomNativeAd ad) {
                    view.setVisibility(View.VISIBLE);
                    setCustomLayout(adView, ad);
                }
            });
            //register the clickable views on the rendered container
            nativeAd.prepare(bannerATView, clickViews, null);
        }
    }

    private int getViewId(String name) {
        // Resolves an ID by name at runtime in the app package; a missing name gives 0.
        return bannerATView.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private int getMipmapId(String name) {
        // Same runtime lookup as getViewId, but for mipmap resources used as image placeholders.
        return bannerATView.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    private View findView(View adView, String name) {
        return adView.findViewById(getViewId(name));
    }

    private void setCustomLayout(View adView, CustomNativeAd customNativeAd) {
        //Main title
        TextView tv = (TextView) findView(adView, "mar_banner_title");
        tv.setText(customNativeAd.getTitle());
        //Sub title
        tv = (TextView) findView(adView, "mar_banner_desc");
        tv.setText(customNativeAd.getDescriptionText());
        //icon
        ImageView icon = (ImageView) findView(adView, "mar_banner_img");
        if (customNativeAd.getIconImageUrl() != null) {
            // The mar_banner_logo mipmap is shown while the icon loads and again if the load
            // fails.
            loadImage(context, customNativeAd.getIconImageUrl(), icon, this.getMipmapId("mar_banner_logo"));
        }
        //Ad logo image
        ImageView adChoicesView = (ImageView) findView(adView, "mar_banner_logo");
        if (customNativeAd.getAdLogo() != null) {
            loadImage(context, customNativeAd.getAdLogo(), adChoicesView, this.getMipmapId("mar_banner_logo"));
        }
        //流光背景动画
        View specialView = findView(adView, "mar_banner_streamer");
        // The streamer view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable frameAnim = (AnimationDrawable) specialView.getBackground();
        frameAnim.start();
        ATNativeImageView imageView = new ATNativeImageView(context);
        imageView.setImage(customNativeAd.getMainImageUrl());
        ViewGroup.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imgParams);
    }

    /**
     * 网络加载图片并设置到ImageView控件
     */
    private void loadImage(final Activity activity, String url, final ImageView img, int defaultIcon) {
        // Glide.with(activity) ties the request to the activity's lifecycle; defaultIcon is used
        // both as the placeholder and as the fallback when loading fails.
        Glide.with(activity)
                .load(url)
                .error(defaultIcon)
                .placeholder(defaultIcon)
                .into(img);
    }

    /**
     * bitmap加载图片并设置到ImageView控件
     */
    private void loadImage(final Activity activity, Bitmap bitmap, final ImageView img, int defaultIcon) {
        // Same as the URL overload, but loads from an in-memory bitmap.
        Glide.with(activity)
                .load(bitmap)
                .error(defaultIcon)
                .placeholder(defaultIcon)
                .into(img);
    }

}
