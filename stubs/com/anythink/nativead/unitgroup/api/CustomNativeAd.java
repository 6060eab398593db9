/* Stand-in for the TopOn (AnyThink) ad SDK, which is not served: only what the ad slots call. */
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * The loaded native ad's material. Its images are files on this machine, in the app's cache; the
 * stand-in fetches none, so a missing file leaves the caller's placeholder in place.
 */
public class CustomNativeAd {
    private final Context context;
    private final String placementId;

    public CustomNativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Fixed text from the placement id; TopOn returns the ad network's title.
     */
    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "Native ad of placement " + placementId;
    }

    public String getIconImageUrl() {
        return imageUrl("icon");
    }

    public String getMainImageUrl() {
        return imageUrl("main");
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.rgb(240, 180, 0));
        return logo;
    }

    /** The stand-in's ads have no video, so there is no media view. */
    public View getAdMediaView(Object... args) {
        return null;
    }

    private String imageUrl(String name) {
        return Uri.fromFile(new File(context.getCacheDir(), placementId + "_" + name + ".png")).toString();
    }
}
