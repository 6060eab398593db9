package com.torlavio.sdk.gg;

import com.torlavio.sdk.log.Log;

/**
 * Base of every ad slot. The game calls init, load, show and hide; each runs the slot's own step,
 * and every step and answer is logged.
 */
public abstract class AdInst {
    private static final String TAG = "MARSDK-AD";

    public void init() {
        doInit();
    }

    public void load(String adId) {
        doLoad(adId);
    }

    public void show() {
        doShow();
    }

    public void hide() {
        doHide();
    }

    /**
     * Ignored by this base; the banner tests show that 1 moves the banner to the top.
     */
    public void setShowPos(int pos) {
    }

    protected void doInit() {
        log("init");
    }

    protected void doLoad(String adId) {
        log("load " + adId);
    }

    protected void doShow() {
        log("show");
    }

    protected void doHide() {
        log("hide");
    }

    /**
     * A null msg adds nothing, so the line reads e.g. "BannerAd onLoad true".
     */
    protected void onLoad(boolean success, String msg) {
        log("onLoad " + success + (msg == null ? "" : " " + msg));
    }

    protected void onShow(boolean success, String msg) {
        log("onShow " + success + (msg == null ? "" : " " + msg));
    }

    protected void onHide() {
        log("onHide");
    }

    private void log(String step) {
        // getSimpleName names the concrete slot, e.g. "IntersAd show"; the tests read these lines
        // by the MARSDK-AD tag.
        Log.i(TAG, getClass().getSimpleName() + " " + step);
    }
}
