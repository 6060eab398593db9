/*
 * Shows a banner ad from the AnyThink SDK in a vertical LinearLayout that sits over the activity's
 * content view, pinned to the top or bottom edge. doInit builds that container. doLoad throws away
 * any previous banner view and builds a new one for the placement ID. Its listener passes load and
 * show results to the inherited onLoad/onShow and reports each event through TopOnAdInst. doShow
 * attaches the container once and places the banner in it, and doHide hides the container and
 * destroys the banner. doInit must run before doLoad or doShow, since both use root.
 */
package com.torlavio.sdk.gg.topon.v2;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;

public class BannerAd extends AdInst {
    /**
     * Becomes true on the first doShow and is never reset, so root is added to the content view
     * only once; later shows only change its visibility.
     */
    private boolean isInit;
    /**
     * A value of 1 pins the banner to the top of the screen; any other value, including the
     * default 0, pins it to the bottom.
     */
    private int showPos = 0;
    private ATBannerView ad;
    private LinearLayout root;

    public BannerAd() {

    }

    @Override
    protected void doInit() {
        super.doInit();
        Activity activity = MARSDK.getInstance().getContext();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.FILL_HORIZONTAL);
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        TopOnAdInst.getInstance().loadStartTime = System.currentTimeMillis();
        // The old view is detached here, and on the next doShow the new one takes its place in the
        // container.
        root.removeAllViews();//移除旧的广告view
        if (ad != null) {
            ad.destroy();//销毁旧的广告
        }
        ad = new ATBannerView(MARSDK.getInstance().getContext());
        // Each load builds a fresh ATBannerView, so the listener below is tied to this view only.
        ad.setPlacementId(adId);
        // The height is a fixed 180 pixels, not dp, so the on-screen size varies with density.
        ad.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 180));
        ad.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // onLoad runs before the event is reported, so the base class sees the result
                // first.
                onLoad(true, null);
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_banner_ad"), "ad_load_success");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                onLoad(false, adError.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_banner_ad"), "ad_load_failed");
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_banner_ad"), "ad_click");
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                onShow(true, atAdInfo.toString());
                TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent(atAdInfo, "mar_banner_ad"), "ad_play");
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // A close from the banner goes through the inherited hide() rather than calling
                // doHide directly.
                hide();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                // Auto-refresh failures are only logged; unlike onBannerFailed they do not call
                // onLoad, so the base class is not told.
                Log.e("MARSDK-AD", "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }

        });
        ad.loadAd();
    }

    @Override
    protected void doShow() {
        super.doShow();
        if (!isInit) {
            //init banner view
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            root.requestLayout();
            // addContentView places root inside the window's content FrameLayout, so its layout
            // params become FrameLayout.LayoutParams; the casts below rely on that.
            MARSDK.getInstance().getContext().addContentView(root, params);
        }
        isInit = true;
        // If doShow runs before any doLoad, the container is still attached, but nothing is shown
        // and onShow is not called.
        if (ad == null) {
            Log.d("MARSDK-AD", "Ad loadSuccess but no ad ");
            return;
        }
        Log.d("MARSDK-AD", "TopOn Ad doShow ");
        root.setVisibility(View.VISIBLE);
        // Setting gravity on the existing params object changes the position directly; the view is
        // laid out again when the banner is added below.
        if (showPos == 1) {
            ((FrameLayout.LayoutParams) root.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            ((FrameLayout.LayoutParams) root.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        // Clearing root first keeps the banner from being added twice, since adding a view that
        // already has a parent throws IllegalStateException.
        root.removeAllViews();
        root.addView(ad);
    }

    @Override
    protected void doHide() {
        super.doHide();
        Log.d("MARSDK-AD", "TopOn doHide: ");
        // GONE keeps root attached but takes up no space, so the next doShow only needs to make it
        // visible again.
        root.setVisibility(View.GONE);
        if (ad != null) {
            ad.destroy();
        }
        onHide();
        TopOnAdInst.getInstance().onTopOnAdCallBack(TopOnAdInst.getInstance().genTopOnEvent("mar_banner_ad"), "ad_hide");
    }

    @Override
    public void setShowPos(int pos) {
        // The new position takes effect only on the next doShow.
        this.showPos = pos;
    }
}
