/*
 * Loads a TopOn native ad and shows it as an overlay on the current activity, using a layout with
 * title, description, icon, logo, a click button and a media area. doLoad replaces the loader and
 * the intersATView container and requests an ad sized to the screen. A successful load renders the
 * ad at once through renderAd. renderAd inflates the layout by name, sends impression, click,
 * dislike and close handling to hide, and registers a renderer whose setCustomLayout fills in
 * text, images and media. doShow attaches intersATView to the activity content, and doHide reports
 * the hide to the base class, TopOn and MARSDK before removing the view.
 */
package com.torlavio.sdk.gg.topon.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeIntersAd extends AdInst {

    /**
     * Activity set from MARSDK in doInit. It is used to build the loader and views, resolve ids,
     * load images with Glide and attach the ad. It is null until doInit runs.
     */
    private Activity context;
    /**
     * Container the SDK renders the ad into. Each doLoad empties and destroys the previous one and
     * then replaces it.
     */
    private ATNativeAdView intersATView;
    private ATNative atNative;

    @Override
    protected void doInit() {
        super.doInit();
        context = MARSDK.getInstance().getContext();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        // A new loader replaces the old one on every call. Rendering happens in the success
        // callback, so the view is ready before doShow.
        atNative = new ATNative(context, adId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                onLoad(true, null);
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_inters_ad"), "ad_load_success");
                // Rendering uses the activity fetched from MARSDK at callback time, not the field.
                renderAd(MARSDK.getInstance().getContext());
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                onLoad(false, adError.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_inters_ad"), "ad_load_failed");
            }
        });
        // The old container is cleared and destroyed before a fresh one is created for this load.
        if (intersATView != null) {
            intersATView.removeAllViews();
            intersATView.destory();
        }
        intersATView = new ATNativeAdView(context);
        if (atNative != null) {
            // The size is the screen width minus 10dp on each side by 340dp minus 20dp. For
            // example, if dip2px gives 30px and 1020px on a 1080px screen, the size is 1020 by
            // 960.
            int defPadding = TopOnAdCtrl.Inst().dip2px(context, 10);
            int nWidth = context.getResources().getDisplayMetrics().widthPixels - defPadding * 2;
            int height = TopOnAdCtrl.Inst().dip2px(context, 340) - defPadding * 2;
            Map<String, Object> localExtra = new HashMap<>();
            localExtra.put("key_width", nWidth);
            localExtra.put("key_height", height);
            atNative.setLocalExtra(localExtra);
            // The size extras are set before the request so they go out with it.
            atNative.makeAdRequest();
        }
    }

    @Override
    protected void doShow() {
        super.doShow();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The view is added to the activity's content on every show, and doHide removes it.
        context.addContentView(intersATView, params);
        // Success is reported as soon as the view is attached, not on impression. MARSDK then gets
        // result 103 with "1".
        onShow(true, null);
        MARSDK.getInstance().onResult(103, "1");
    }

    @Override
    protected void doHide() {
        super.doHide();
        onHide();
        TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_native_inters_ad"), "ad_hide");
        // Along with onHide and the TopOn hide event, MARSDK gets result 101 with "0" before the
        // view is torn down.
        MARSDK.getInstance().onResult(101, "0");
        intersATView.setVisibility(View.GONE);
        intersATView.destory();
        if (intersATView.getParent() != null) {
            ((ViewGroup) intersATView.getParent()).removeView(intersATView);
        }
    }

    /**
     * Connects the loaded ad to intersATView. It does nothing if there is no loader or no loaded
     * ad.
     */
    private void renderAd(Activity context) {
        if (atNative == null) {
            return;
        }
        NativeAd nativeAd = atNative.getNativeAd();
        if (nativeAd != null) {
            // Impressions and clicks become TopOn events carrying the ad info. A click also hides
            // the ad.
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                    Log.i("MARSDK-AD", "native ad onAdImpressed:\n" + adInfo.toString());
                    TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(adInfo, "mar_native_inters_ad"), "ad_play");
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                    Log.i("MARSDK-AD", "native ad onAdClicked:\n" + atAdInfo.toString());
                    TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_native_inters_ad"), "ad_click");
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
                    // Dislike removes the ad view from its parent and hides the ad.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    hide();
                }
            });

            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is resolved by name at runtime, so it must exist under this name in the
            // app's package resources.
            View adView = inflater.inflate(context.getResources().getIdentifier("mar_ss_native_inter_layout", "layout", context.getPackageName()), null);

            // Three views are registered as the ad's click area: the click button, the custom
            // container and the image area.
            View clickBtn = findView(adView, "mar_inters_click_btn");
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickBtn);
            clickViews.add(findView(adView, "mar_custom_ad_container"));
            clickViews.add(findView(adView, "mar_custom_ad_image_area"));

            // The close button only hides the ad and reports no click.
            View closeBtn = findView(adView, "mar_inters_close");
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                }
            });

            // The renderer returns the same pre-inflated view for every network type and fills it
            // through setCustomLayout.
            nativeAd.renderAdView(intersATView, new ATNativeAdRenderer<CustomNativeAd>() {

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

            // Registers the three click views against intersATView for this ad.
            nativeAd.prepare(intersATView, clickViews, null);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    ///                                  ad view
    ///////////////////////////////////////////////////////////////////////////

    private int getViewId(String aliasId) {
        // Resolves an id by name in the app package. getIdentifier returns 0 when the name does
        // not exist.
        return intersATView.getResources().getIdentifier(aliasId, "id", context.getPackageName());
    }

    private int getMipmapId(String aliasImg) {
        // Resolves an image by name from the mipmap resources. It is used as the placeholder and
        // error image for the icon and logo.
        return intersATView.getResources().getIdentifier(aliasImg, "mipmap", context.getPackageName());
    }

    private View findView(View view, String aliasId) {
        return view.findViewById(getViewId(aliasId));
    }

    private void setCustomLayout(View adView, final CustomNativeAd customNativeAd) {
        // The views looked up for the title and description must be TextViews, or the casts throw.
        TextView nativeTitle = (TextView) findView(adView, "mar_inters_title");
        nativeTitle.setText(customNativeAd.getTitle());

        TextView desc = (TextView) findView(adView, "mar_inters_desc");
        desc.setText(customNativeAd.getDescriptionText());

        ImageView icon = (ImageView) findView(adView, "mar_inters_icon_img");
        // The icon is loaded only when the ad gives an icon URL. It shares the ad-logo mipmap as
        // its placeholder and fallback.
        if (customNativeAd.getIconImageUrl() != null) {
            loadImage(context, customNativeAd.getIconImageUrl(), icon, getMipmapId("mar_inters_ad_logo"));
        }

        ImageView logo = (ImageView) findView(adView, "mar_inters_ad_logo");
        // getAdLogo goes to the Bitmap overload of loadImage. It is skipped when the ad has no
        // logo.
        if (customNativeAd.getAdLogo() != null) {
            loadImage(context, customNativeAd.getAdLogo(), logo, getMipmapId("mar_inters_ad_logo"));
        }

        View downloadBtn = findView(adView, "mar_inters_click_btn");
        // The click button also gets its own listener, which hides the ad. It is set again each
        // time the renderer fills the layout.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        View btnBg = findView(adView, "mar_inters_btn_bg");
        // The button background must be an AnimationDrawable. It starts animating on every render.
        AnimationDrawable bgAnim = (AnimationDrawable) btnBg.getBackground();
        bgAnim.start();

        ViewGroup mediaViewHolder = (ViewGroup) findView(adView, "mar_custom_ad_image_area");
        // The holder is cleared first so that rendering again does not stack media views.
        mediaViewHolder.removeAllViews();
        // The requested width is the holder's current width, which is 0 before the holder is laid
        // out.
        View mediaView = customNativeAd.getAdMediaView(mediaViewHolder, mediaViewHolder.getWidth());
        if (mediaView != null) {
            // A media view that already has a parent is detached first, since a view can have only
            // one parent.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaViewHolder.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Without a media view from the network, an image loaded from the main image URL fills
            // the area.
            ATNativeImageView mainImage = new ATNativeImageView(context);
            mainImage.setImage(customNativeAd.getMainImageUrl());
            FrameLayout.LayoutParams mainImageLayoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainImage.setLayoutParams(mainImageLayoutParams);
            mediaViewHolder.addView(mainImage, mainImageLayoutParams);
        }
    }

    private void loadImage(Activity context, String imgUrl, ImageView imageView, int defImage) {
        // Glide shows defImage while the URL loads and keeps it if the load fails.
        Glide.with(context).load(imgUrl).error(defImage).placeholder(defImage).into(imageView);
    }

    private void loadImage(Activity context, Bitmap imgBmp, ImageView imageView, int defImage) {
        // Same as above but loads from a Bitmap, which is used for the ad logo.
        Glide.with(context).load(imgBmp).error(defImage).placeholder(defImage).into(imageView);
    }
}
